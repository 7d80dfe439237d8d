package unnamed

// The Kotlin files' names for the Java channel types.
typealias Messenger = MessengerHost
typealias BasicChannel = PigeonChannel
typealias ChannelCodec = StandardCodec
