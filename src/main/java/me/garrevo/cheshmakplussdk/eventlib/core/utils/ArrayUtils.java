/*
 * Static helpers that return a random index, or convert an org.json JSONArray into a Java list or
 * a long array.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ArrayUtils {


    public static int randomInt(int i) {
        int randomNumber = 0;
        try {
            Random rn = new Random();
            // Random.nextInt throws for a bound of zero or less. That case is swallowed and 0 is
            // returned.
            randomNumber = rn.nextInt(i);
        } catch (Throwable ignored) {
        }

        return randomNumber;
    }


    public static <T> List<T> toList(JSONArray array) throws JSONException {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            int lon = array.length();
            for (int i = 0; i < lon; i++) {
                // This is an unchecked cast, so a wrong T only fails later, where the elements are
                // read.
                list.add((T) array.get(i));
            }
        }

        return list;
    }

    public static long[] toLongArray(JSONArray array) throws JSONException {
        // A null array gives null here, whereas toList gives an empty list. Elements that cannot
        // be read as a number become 0.
        long[] list = null;
        if (array != null) {
            int lon = array.length();
            list = new long[lon];
            for (int i = 0; i < lon; i++) {
                list[i] = array.optLong(i, 0);
            }
        }

        return list;
    }
}
