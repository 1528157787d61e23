package com.torbeza.lib_ads;

import java.util.Random;

public class AdUtil {
    /**
     * 設定是否有參與廣告的機率
     *
     * @return true 參與 false 不參與
     */
    public static boolean randomBoolean(int per) {
        Random random = new Random();
        // Draws 1 to 100, so per=30 is true 30% of the time; per<=0 never is.
        int randomNumber = random.nextInt(100) + 1;
        return randomNumber <= per;
    }

    public static boolean getRandomBoolean(int per) {
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;
        return randomNumber <= per;
    }

}
