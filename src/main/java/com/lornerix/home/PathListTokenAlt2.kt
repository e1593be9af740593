/*
 * Gson TypeToken subclass that keeps the List<String> element type at runtime.
 */
package com.lornerix.home

import com.google.gson.reflect.TypeToken

class PathListTokenAlt2 : TypeToken<List<String>>()
