/*
 * Builds a four-character share code with SecureRandom, each character picked independently as a
 * lowercase letter or a digit with even odds.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomShareCodeUtil {
    private static boolean[] isTrue={true,false};
    public static String getShareCode()
    {
        String randomNum = "";
        Random rand = new SecureRandom();
        for (int i = 0; i < 4; i++)
        {
            int bo = rand.nextInt(isTrue.length);
            //随机出字符还是数字，true字符，false，数字
            if (isTrue[bo])
            {
                //如果是字符的话，随机生成a-z的小写字符
                char c = (char) (97 + rand.nextInt(26));
                // 得到随机字节内容
                randomNum += c;
            }
            else
            {
                int nume = rand.nextInt(10);//0-9
                randomNum += nume;
            }
        }
        return randomNum;
    }
}
