/*
 * Holds fixed content for the app: age-banded growth suggestions, daily tips, preset milestones
 * and default tag labels, all as Chinese display text. The two vals are built once, when the
 * object is first accessed. milestonePresets and defaultTags build their list anew on each call.
 * Nothing here reads or writes storage, and no entry depends on another.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.GrowthSuggestion
import com.elritra.babytrack.data.model.MilestonePreset

/**
 * As a Kotlin object it has a single shared instance, and every collection it exposes is typed as
 * a read-only List.
 */
object SeedData {
    /**
     * Sixteen entries in four age bands of 0–12, 13–17, 18–24 and 25–36 months, with one entry for
     * each of the same four category labels per band, listed in the same order in every band. Read
     * as inclusive ranges, the bands cover each whole month from 0 to 36 exactly once, with no
     * gaps or overlaps. A month above 36 falls outside every band. Each entry pairs a focus line
     * with a practice suggestion and a caution.
     */
    val growthSuggestions: List<GrowthSuggestion> = listOf(
        GrowthSuggestion(
            minMonths = 0,
            maxMonths = 12,
            category = "动脑",
            focus = "爱盯人脸、追声音？这是在认识世界呢。",
            practice = "面对面做表情、摇铃，让宝宝追视；换尿布时说说在做什么。",
            caution = "别用强光直射眼睛，互动以短、慢、重复为主。",
        ),
        GrowthSuggestion(
            minMonths = 0,
            maxMonths = 12,
            category = "说话",
            focus = "咿呀学语是在练发音，多回应就是在陪练。",
            practice = "宝宝发声后模仿并接一句短话，如「啊—对，妈妈在这」。",
            caution = "不必刻意纠正发音，避免一次说太长句子。",
        ),
        GrowthSuggestion(
            minMonths = 0,
            maxMonths = 12,
            category = "动动",
            focus = "趴趴、抬头、翻身，都是在练大肌肉。",
            practice = "清醒时每天趴 3–5 次、每次 3–5 分钟，前方放色彩玩具。",
            caution = "始终有人看护，困了就停，别在软床上练趴。",
        ),
        GrowthSuggestion(
            minMonths = 0,
            maxMonths = 12,
            category = "吃吃",
            focus = "6 月前后加辅食，从稀到稠、从少到多。",
            practice = "一种新食物连试 3 天，观察皮疹与便便；仍以保证奶量为主。",
            caution = "1 岁内不加盐糖，整颗坚果与小块硬食避免误吞。",
        ),
        GrowthSuggestion(
            minMonths = 13,
            maxMonths = 17,
            category = "动脑",
            focus = "爱把东西塞进盒子又倒出来，是在玩「有和无」。",
            practice = "用纸巾盒、积木桶玩装取游戏，边说「放进去」「拿出来」。",
            caution = "小零件收好，玩时在视线范围内。",
        ),
        GrowthSuggestion(
            minMonths = 13,
            maxMonths = 17,
            category = "说话",
            focus = "会指物、会叠词，正从「要」走向「要什么」。",
            practice = "宝宝指东西时说出名称并补短句，如「要球球？给你球球」。",
            caution = "少替宝宝说完整句，留一点让他自己开口的空间。",
        ),
        GrowthSuggestion(
            minMonths = 13,
            maxMonths = 17,
            category = "动动",
            focus = "独走不稳很正常，弯膝、扶物都是好练习。",
            practice = "推小车、沿沙发走；户外选平坦地面，牵一只手即可。",
            caution = "尖角家具加防护，别强行松手走远。",
        ),
        GrowthSuggestion(
            minMonths = 13,
            maxMonths = 17,
            category = "吃吃",
            focus = "手指食物练抓握，三餐尽量和大人同桌。",
            practice = "给软条蔬菜、小块水果，固定餐椅与进餐时间。",
            caution = "整颗葡萄、硬糖等易呛食物避免。",
        ),
        GrowthSuggestion(
            minMonths = 18,
            maxMonths = 24,
            category = "动脑",
            focus = "爱把东西倒进倒出？这是在探索空间呢。",
            practice = "准备套杯、积木，示范「放进去—倒出来」，让宝宝反复玩。",
            caution = "直径小于 3.2cm 的小物件请收好，避免误吞。",
        ),
        GrowthSuggestion(
            minMonths = 18,
            maxMonths = 24,
            category = "说话",
            focus = "从叠词慢慢变短句，最爱学大人说话的样子。",
            practice = "每天固定读 10 分钟绘本，熟悉处停一停，等宝宝接话。",
            caution = "语速放慢、句子短，一次别说太多。",
        ),
        GrowthSuggestion(
            minMonths = 18,
            maxMonths = 24,
            category = "动动",
            focus = "能扶走一段啦，可以练松手站一站。",
            practice = "沙发边放玩具，鼓励走过去拿；摔了先鼓励自己站起来。",
            caution = "地面铺软垫，家长始终在伸手可及处。",
        ),
        GrowthSuggestion(
            minMonths = 18,
            maxMonths = 24,
            category = "吃吃",
            focus = "三餐两点心，奶量大约每天 400–500ml。",
            practice = "固定进餐位置和时间，用敞口杯练喝水，每次不超过 10 分钟。",
            caution = "尽量别边看屏幕边吃饭，注意每日奶量上限。",
        ),
        GrowthSuggestion(
            minMonths = 25,
            maxMonths = 36,
            category = "动脑",
            focus = "开始爱问「为什么」，是在练因果和想象。",
            practice = "用简单实验回答，如「水倒出去会变少」；一起画简单形状。",
            caution = "答案不必完美，重在一起想、一起试。",
        ),
        GrowthSuggestion(
            minMonths = 25,
            maxMonths = 36,
            category = "说话",
            focus = "句子变长，会讲「刚才发生了什么」。",
            practice = "睡前回顾今天三件小事，帮宝宝用「先—然后」串起来。",
            caution = "少打断，听完再补词，别急着纠正语法。",
        ),
        GrowthSuggestion(
            minMonths = 25,
            maxMonths = 36,
            category = "动动",
            focus = "能跑能跳，平衡和协调还在快速进步。",
            practice = "玩追泡泡、小障碍走、踢球；户外每天活动 1 小时以上。",
            caution = "骑车戴护具，水边必须成人一对一看护。",
        ),
        GrowthSuggestion(
            minMonths = 25,
            maxMonths = 36,
            category = "吃吃",
            focus = "和大人同桌，口味宜清淡，奶为辅、饭为主。",
            practice = "让宝宝参与摆碗筷、选蔬菜，固定座位减少追着喂。",
            caution = "少果汁、少零食，整颗坚果仍须避免。",
        ),
    )

    /**
     * Eight standalone tips with no age or category attached, so any one can be shown on its own.
     * Indexing with get accepts only positions 0 to 7, and anything else throws
     * IndexOutOfBoundsException.
     */
    val dailyTips: List<String> = listOf(
        "宝宝一天睡 11–14 小时刚刚好，午睡尽量别拖过下午三点半。",
        "一岁半后可以练敞口杯喝水，每次 10 分钟就够啦。",
        "体温 36.5–37.2℃ 都算正常，37℃ 不必紧张。",
        "换片片前后洗手，是预防红屁屁的小秘诀。",
        "加新辅食先观察 3 天，没过敏再试下一种。",
        "不爱吃某种菜很正常，多试 10–15 次才会真接受。",
        "维生素 D 每天 400IU，从出生几天起补到 2 岁。",
        "每个宝宝节奏不同，只要每天都有小进步就超棒。",
    )

    /**
     * Twelve presets, each with a distinct id beginning with preset_, a display title and a third
     * integer. The list runs in non-decreasing order of that integer, from 2 up to 18. Two pairs
     * share a value, 6 and 12, so the integer cannot serve as a unique key. The id is the only
     * field that tells every preset apart.
     */
    fun milestonePresets(): List<MilestonePreset> = listOf(
        MilestonePreset("preset_head_up", "小脑袋抬起来啦", 2),
        MilestonePreset("preset_roll_over", "翻身大成功", 4),
        MilestonePreset("preset_sit_alone", "自己坐稳稳", 6),
        MilestonePreset("preset_first_tooth", "第一颗小牙牙", 6),
        MilestonePreset("preset_crawl", "爬爬小能手", 8),
        MilestonePreset("preset_stand_with_support", "扶站试身手", 9),
        MilestonePreset("preset_stand_alone", "独站小勇士", 11),
        MilestonePreset("preset_first_step", "迈出第一步", 12),
        MilestonePreset("preset_call_mama", "开口叫妈妈", 12),
        MilestonePreset("preset_call_baba", "开口叫爸爸", 13),
        MilestonePreset("preset_walk_steady", "走路稳当当", 15),
        MilestonePreset("preset_eat_by_self", "自己拿勺勺", 18),
    )

    /**
     * Five distinct labels in a fixed order. Because this is a function rather than a val, every
     * call returns a new list.
     */
    fun defaultTags(): List<String> = listOf("第一次", "好厉害", "小感冒", "出门玩", "睡香香")
}
