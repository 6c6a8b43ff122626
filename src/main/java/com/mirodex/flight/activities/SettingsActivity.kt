/*
 * Settings screen; adds nothing to the base activity it extends.
 */
package com.mirodex.flight.activities

class SettingsActivity : SimpleActivity()
