/*
 * Gson type token for List<String>, the same shape as PathListToken.
 */
package com.lornerix.home

import com.google.gson.reflect.TypeToken

class PathListTokenAlt : TypeToken<List<String>>()
