/*
 * Builds strings of random letters and digits from one SecureRandom; each character first picks
 * uppercase, lowercase or digit with equal chance.
 */
package crypto

import java.security.SecureRandom

object RandomStringGenerator {
    private val random = SecureRandom()

    fun randomString(targetStringLength: Int) :String{
        val sb = StringBuffer()
        for(i in 0 until targetStringLength){
            // Digits thus make about a third of the characters rather than ten in sixty-two.
            val randomLimitedInt = random.nextInt(3)
            if (randomLimitedInt == 0) {
                //随机生成字母
                val temp = random.nextInt(26) + 65
                sb.append(temp.toChar())
            } else if (randomLimitedInt == 1) {
                val temp = random.nextInt(26) + 97
                sb.append(temp.toChar())
            } else if (randomLimitedInt == 2) {//随机生成数字
                sb.append(random.nextInt(10).toString())
            }
        }
       return sb.toString()
    }
}
