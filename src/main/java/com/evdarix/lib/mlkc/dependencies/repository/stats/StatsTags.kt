/*
 * Holds one stats entry: a time string plus up to four optional tags.
 */
package com.evdarix.lib.mlkc.dependencies.repository.stats

data class StatsTags(
        val time: String,
        val tag1: String? = null,
        val tag2: String? = null,
        val tag3: String? = null,
        val tag4: String? = null)
