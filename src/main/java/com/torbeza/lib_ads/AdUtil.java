package com.torbeza.lib_ads;

import java.util.Random;

public class AdUtil {
    /**
     * 設定是否有參與廣告的機率
     *
     * @return true 參與 false 不參與
     */
    public static boolean randomBoolean(int percent) {
        Random random = new Random();
        // Draws 1 to 100, so percent=30 is true 30% of the time; percent<=0 never is.
        int randomNumber = random.nextInt(100) + 1;
        return randomNumber <= percent;
    }

    public static boolean getRandomBoolean(int percent) {
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;
        return randomNumber <= percent;
    }

}
