package common.data.core.model

/** One incoming-call style: its number, its picture (a mipmap) and whether it is the chosen one. */
class StyleModel(val style: Int, val imageRes: Int, var isSelected: Boolean)
