package unnamed

// Equal configs ask for the same registration (CameraUtils.getOrCreate compares them).
data class RegistrationConfig(@JvmField val retained: Boolean)
