/*
 * Constants for SC400 Bluetooth devices: the name prefix, a temperature table indexed by level,
 * time-scale units and error ids.
 */
package com.quadatec.smartme.common;

public class BleConstant {

    public static final String SC400_BLE_PREFIX = "SC400";

    //temperature from 40 to 130
    public static final int[] TEMP_LEVEL_TO_C = {0, 40, 45, 50, 55, 60, 65, 70, 80, 85, 90, 95, 100, 105, 110, 115, 120,
            125, 130};

    /**
     * Returns the index of the first entry equal to temp, e.g. 55 gives 4. A temperature not in
     * the table, such as 75, gives 0.
     */
    public static int getTempLevelFromTemp(int temp) {
        for (int i = 0; i < TEMP_LEVEL_TO_C.length; i++)
            if (TEMP_LEVEL_TO_C[i] == temp) return i;
        return 0;

    }


    public enum TempScale {
        HOUR, MIN, SECOND
    }

    public static final int ERR_ID_UART_ERROR = 1;
    public static final int ERR_ID_MOTOR_ERROR = 2;
    public static final int ERR_ID_OVER_TEMPERATURE_ERROR = 7;
    public static final int ERR_ID_OVER_TIME_ERROR = 8;

}
