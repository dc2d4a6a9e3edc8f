/*
 * Holds the per-slot flags that an ad list reads to decide whether to request, wait for, show or
 * skip an ad.
 */
package com.ralterix.hidden.model

/**
 * One ad slot's state in a list: the ad once loaded, and whether it is loaded, loading, or hidden
 * because no ad came (a hidden slot is not requested again).
 */
class AdBean {
    var ad: AdWrapper? = null
    var isLoaded = false
    var isLoading = false
    var isHidden = false
}
