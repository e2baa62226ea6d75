/*
 * Thin wrappers over a fresh java.util.Random that return 0 instead of throwing.
 */
package me.garrevo.cheshmakplussdk.core;

import java.util.Random;

public class RandomUtil {
    public static double randomDouble() {
        double result = 0;
        try{
            result = new Random().nextDouble();
        }
        catch (Throwable throwable){
        }
        return result;
    }

    public static int randomInt(int bound){
        int result = 0;
        try{
            // nextInt throws for a bound of zero or less, so such bounds yield 0.
            result = new Random().nextInt(bound);
        }
        catch (Throwable throwable){
        }
        return result;
    }
}
