// Stand-in for the ad service's settings of one screen (not to be had here); it holds none.
package config

class AdConfig
