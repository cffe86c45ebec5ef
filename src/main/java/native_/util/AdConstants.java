package native_.util;

/**
 * Values shared by the ad layer.
 */
class AdConstants {
    /**
     * Static, so one value for the whole process, 0 until set.
     */
    static int resultCode;
}
