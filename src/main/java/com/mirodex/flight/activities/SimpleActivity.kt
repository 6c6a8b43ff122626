/*
 * Open base activity that adds nothing to the platform Activity.
 */
package com.mirodex.flight.activities

import android.app.Activity

open class SimpleActivity : Activity()
