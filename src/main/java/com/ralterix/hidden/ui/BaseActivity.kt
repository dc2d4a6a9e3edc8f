/*
 * Common superclass for the app's activities, adding no behaviour to AppCompatActivity.
 */
package com.ralterix.hidden.ui

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
