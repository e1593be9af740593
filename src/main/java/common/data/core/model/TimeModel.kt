package common.data.core.model

/** One delay choice (seconds before the simulated call rings) and whether it is the chosen one. */
class TimeModel(val timeValue: Int, var isSelected: Boolean)
