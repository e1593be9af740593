/*
 * Lets the user add a recipe or change one, writes it through RecipeStore, then tells the
 * OnSaveListener. A null recipe means add mode, with the add title and empty fields; otherwise the
 * fields start with the recipe's values.
 */
package core.module.common.recipe

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import common.util.core.StringUtils
import common.util.core.ToastUtil

/** Adds a recipe, or edits the given one; a recipe without a name is not saved. */
class RecipeEditDialog(activity: Activity, private val recipe: Recipe?) : Dialog(activity) {
    constructor(activity: Activity) : this(activity, null)

    interface OnSaveListener {
        fun onSaved()
    }

    private var listener: OnSaveListener? = null

    fun setOnSaveListener(listener: OnSaveListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recipe_edit)
        val etName = findViewById<EditText>(R.id.et_recipe_name)
        val etContent = findViewById<EditText>(R.id.et_recipe_content)
        findViewById<TextView>(R.id.tv_recipe_dialog_title).setText(
            if (recipe == null) R.string.home_recipe_add else R.string.home_recipe_edit
        )
        recipe?.let {
            etName.setText(it.name)
            etContent.setText(it.content)
        }
        findViewById<TextView>(R.id.tv_recipe_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_recipe_save).setOnClickListener {
            // The name is trimmed and must not be empty; the content is saved as typed, spaces and
            // empty text included.
            val name = etName.text.toString().trim()
            if (StringUtils.isEmpty(name)) {
                ToastUtil.show(context.getString(R.string.home_recipe_name_empty))
                // Returning here keeps the dialog open so the name can be entered.
                return@setOnClickListener
            }
            val content = etContent.text.toString()
            if (recipe == null) {
                RecipeStore.add(Recipe(name = name, content = content))
            } else {
                // The passed recipe object itself is changed, so the caller's copy shows the new
                // values even before any reload. RecipeStore.update then replaces the stored entry
                // that has the same id.
                recipe.name = name
                recipe.content = content
                RecipeStore.update(recipe)
            }
            listener?.onSaved()
            dismiss()
        }
    }
}
