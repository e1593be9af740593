package com.ywsq.lmsnutols

/** One recognised text entry. */
class WordsResultBean(var words: String? = null)
