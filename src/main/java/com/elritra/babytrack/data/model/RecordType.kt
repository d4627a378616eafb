/*
 * Each type bundles a label, an icon, a main color, a light tint and a category;
 * DateGroupedRecordAdapter reads labelRes, iconRes and tintRes when it binds a row.
 */
package com.elritra.babytrack.data.model

import com.elritra.babytrack.R

/** 记录类型：标题、图标、主色与浅色底，以及所属分类。 */
enum class RecordType(
    val labelRes: Int,
    val iconRes: Int,
    val colorRes: Int,
    val tintRes: Int,
    val category: RecordCategory,
) {
    /**
     * Declaration order is the quick-record order, because QUICK_ORDER copies values(); Gson also
     * stores these constants by name, so renaming an entry stops stored records of that type from
     * mapping back.
     */
    FEED(R.string.type_feed, R.drawable.ic_type_feed, R.color.type_feed, R.color.type_feed_tint, RecordCategory.DAILY),
    SLEEP(R.string.type_sleep, R.drawable.ic_type_sleep, R.color.type_sleep, R.color.type_sleep_tint, RecordCategory.DAILY),
    DIAPER(R.string.type_diaper, R.drawable.ic_type_diaper, R.color.type_diaper, R.color.type_diaper_tint, RecordCategory.DAILY),
    FOOD(R.string.type_food, R.drawable.ic_type_food, R.color.type_food, R.color.type_food_tint, RecordCategory.DAILY),
    /**
     * DIARY falls under the GROWTH category together with GROWTH, and AlbumRepository counts DIARY
     * records as diaries.
     */
    DIARY(R.string.type_diary, R.drawable.ic_type_diary, R.color.type_diary, R.color.type_diary_tint, RecordCategory.GROWTH),
    GROWTH(R.string.type_growth, R.drawable.ic_type_growth, R.color.type_growth, R.color.type_growth_tint, RecordCategory.GROWTH),
    TEMPERATURE(R.string.type_temperature, R.drawable.ic_type_temperature, R.color.type_temperature, R.color.type_temperature_tint, RecordCategory.HEALTH),
    VACCINE(R.string.type_vaccine, R.drawable.ic_type_vaccine, R.color.type_vaccine, R.color.type_vaccine_tint, RecordCategory.HEALTH),
    MEDICINE(R.string.type_medicine, R.drawable.ic_type_medicine, R.color.type_medicine, R.color.type_medicine_tint, RecordCategory.HEALTH),
    /**
     * BATH is declared last but is still DAILY, so categories do not follow declaration order.
     */
    BATH(R.string.type_bath, R.drawable.ic_type_bath, R.color.type_bath, R.color.type_bath_tint, RecordCategory.DAILY);

    companion object {
        /** 快捷记录的默认顺序：全部类型。 */
        val QUICK_ORDER: List<RecordType> = values().toList()
    }
}
