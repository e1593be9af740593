/*
 * Each operation reads the whole list from SpUtils, changes it and writes all of it back as JSON.
 * A missing key reads as an empty list.
 */
package core.module.common.recipe

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.utils.common.SpUtils

/** The recipes, kept as one JSON list in the app's preferences. */
object RecipeStore {
    private const val KEY = "recipes"
    private val gson = Gson()

    fun getRecipes(): MutableList<Recipe> {
        val json = SpUtils.getString(KEY) ?: return mutableListOf()
        return gson.fromJson(json, object : TypeToken<MutableList<Recipe>>() {}.type)
    }

    fun add(recipe: Recipe) {
        val list = getRecipes()
        // The new id is the highest stored id plus one: an empty list gives 1, and ids 1 and 4
        // give 5.
        recipe.id = (list.maxOfOrNull { it.id } ?: 0) + 1
        list.add(recipe)
        save(list)
    }

    fun update(recipe: Recipe) {
        save(getRecipes().map { if (it.id == recipe.id) recipe else it })
    }

    fun delete(recipe: Recipe) {
        save(getRecipes().filter { it.id != recipe.id })
    }

    private fun save(list: List<Recipe>) = SpUtils.put(KEY, gson.toJson(list))
}
