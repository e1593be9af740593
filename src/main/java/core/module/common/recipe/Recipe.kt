package core.module.common.recipe

/** One recipe of the home list; id is given by RecipeStore.add. */
data class Recipe(var id: Long = 0, var name: String = "", var content: String = "")
