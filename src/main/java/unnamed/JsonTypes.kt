package unnamed

// Gson's JSON reading types under the names CameraFontUtils.kt uses; readPayload is Gson's way of
// reading one value.
typealias JsonInput = com.google.gson.stream.JsonReader
typealias JsonValue = com.google.gson.JsonElement
typealias JsonNullValue = com.google.gson.JsonNull
typealias MalformedJsonError = com.google.gson.stream.MalformedJsonException
typealias JsonParseFailure = com.google.gson.JsonSyntaxException
