package config

/**
 * Where the ad configuration comes from.
 */
interface AdConfigSource
