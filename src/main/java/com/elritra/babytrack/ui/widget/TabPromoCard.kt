/*
 * Fills an already-inflated promo hero view through its generated binding. The click handler is
 * set only when onCta is given.
 */
package com.elritra.babytrack.ui.widget

import android.view.View
import com.elritra.babytrack.databinding.ViewTabPromoHeroBinding

/** Tab 顶部的宣传卡片：图、标题、副标题；给了 [onCta] 时整张卡可点。 */
object TabPromoCard {
    fun bindImmersive(view: View, imageRes: Int, titleRes: Int, subtitleRes: Int, onCta: (() -> Unit)? = null) {
        val binding = ViewTabPromoHeroBinding.bind(view)
        binding.ivPromoImage.setImageResource(imageRes)
        binding.tvPromoTitle.setText(titleRes)
        binding.tvPromoSubtitle.setText(subtitleRes)
        if (onCta != null) binding.root.setOnClickListener { onCta() }
    }
}
