/*
 * Lets a view run a block on click, replacing its earlier click listener.
 */
package com.mirodex.flight.view

import android.view.View

fun View.click(block: () -> Unit) {
    setOnClickListener { block() }
}
