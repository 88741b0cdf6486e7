package app.mapbuffer

/**
 * Map of typed values addressed by integer keys.
 */
interface MapBuffer : Iterable<MapBuffer.Entry> {

    /**
     * Read an int from the map, at the given key index.
     */
    fun getInt(index: Int): Int

    /**
     * Read a boolean from the map, at the given key index.
     */
    fun getBoolean(index: Int): Boolean

    /**
     * Read a double from the map, at the given key index.
     */
    fun getDouble(index: Int): Double

    /**
     * Read a String from the map, at the given key index.
     */
    fun getString(index: Int): String

    /**
     * Get the [ValueType] at the given index.
     */
    fun getType(index: Int): ValueType

    /**
     * Read a [MapBuffer] from the map, at the given key index.
     */
    fun getMap(index: Int): MapBuffer

    /**
     * Get the number of items in this map.
     */
    val count: Int

    /**
     * Check if the value stored at the given index is null.
     */
    fun isNull(index: Int): Boolean

    /**
     * Type of a stored value.
     */
    enum class ValueType {
      /**
       * Constants are declared in a fixed order, so reordering them changes each constant's
       * ordinal.
       */
      BOOL,
      INT,
      DOUBLE,
      STRING,
      MAP
    }

    /**
     * A key/value entry of the map.
     */
    interface Entry {
      /**
       * The type of entry/value stored in the map
       */
      val type: ValueType

      /**
       * The key (index) of the entry/value.
       */
      val key: Int

      /**
       * The boolean value.
       */
      val boolean: Boolean

      /**
       * The int value.
       */
      val int: Int

      /**
       * The double value.
       */
      val double: Double

      /**
       * The String value.
       */
      val stringValue: String

      /**
       * The [MapBuffer] value.
       */
      val map: MapBuffer?
    }
    /**
     * Shared bounds for keys, from 0 up to 0xFFFF inclusive.
     */
    companion object {
        /**
         * Covers 65536 values, the range of an unsigned 16-bit key.
         */
        val  range = IntRange(0, 0xFFFF )
    }
}
