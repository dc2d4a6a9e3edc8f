package event

/** Posted when the VIP state changes; isVip is the new state. */
class VipChangeEvent(val isVip: Boolean)
