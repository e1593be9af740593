package common.data.model.bean

/** One row of FieldStatusAdapter: two texts and whether the field is active. */
class FieldItem(var isActive: Boolean, var firstText: String?, var secondText: String?)
