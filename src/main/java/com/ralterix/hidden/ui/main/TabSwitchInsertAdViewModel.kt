/*
 * An empty ViewModel holding no state and defining no methods.
 */
package com.ralterix.hidden.ui.main

import androidx.lifecycle.ViewModel

class TabSwitchInsertAdViewModel : ViewModel()
