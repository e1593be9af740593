package com.alsalin.dmqp.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hzyd.qr.ewmmsyq.R
import core.module.common.recipe.Recipe

/** Rows of the home recipe list: name and content; the row and its delete icon are child-click views. */
class RecipeAdapter(activity: Activity) : BaseQuickAdapter<Recipe, BaseViewHolder>(R.layout.item_recipe) {
    init {
        addChildClickViewIds(R.id.iv_delete, R.id.rootView)
    }

    override fun convert(holder: BaseViewHolder, item: Recipe) {
        holder.setText(R.id.tv_recipe_name, item.name)
        holder.setText(R.id.tv_recipe_content, item.content)
    }
}
