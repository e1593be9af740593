/*
 * Gson type token capturing List<String> so path lists can be deserialized.
 */
package com.lornerix.home

import com.google.gson.reflect.TypeToken

class PathListToken : TypeToken<List<String>>()
