/*
 * Checks password characters, rates password strength and tests a user name's leading digits
 * against a prefix allow list. availableInPwd and containsSpecialCharacter both read the
 * special-character set from GlobalConfigWrapper, so one configured value decides both which
 * characters are accepted and which count toward strength. checkPasswordStrength first rejects
 * lengths outside 6–20, then blends a category score and a length score and maps the total to one
 * of the STRENGTH_ constants. userNameIsInWhiteList is independent and reads its list from
 * ConfigCenterWrapper.
 */
package com.huawei.odin.plugable.usermgr.utils;

import android.text.TextUtils;

import com.huawei.odin.plugable.usermgr.config.GlobalConfigWrapper;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtils {

    private static final String TAG = "PasswordUtils";

    private static final String BASE_LETTER_CASE_CAP = "[A-Z]";

    private static final String BASE_LETTER_CASE_LOWER = "[a-z]";

    private static final String BASE_NUMBER = "[0-9]";

    public static final String CHAR_LETTER_CASE_CAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String CHAR_LETTER_CASE_LOWER = "abcdefghijklmnopqrstuvwxyz";

    public static final String ALL_NUMBER = "0123456789";
    /**
     * Used only when no special-character set is configured, matching any ASCII punctuation
     * character.
     */
    private static final String SPECIAL_CHARACTERS_REGEX = "\\p{Punct}";

    /**
     * Fallback character list for availableInPwd when the configuration gives none.
     */
    private static final String SPECIAL_CHARACTERS = "/!@#$%^&*()-=_+~`\\\\|{}[],.<>?;:'\"";

    /**
     * The two weights sum to 1.0, so the weighted total stays on the same 0–100 scale as the two
     * part scores.
     */
    private static final double LENGTH_SCORE_WEIGHT = 0.4;

    private static final double CATEGORY_SCORE_WEIGHT = 0.6;
    public static final String STRENGTH_LOW = "strength_low";
    public static final String STRENGTH_MIDDLE = "strength_middle";
    public static final String STRENGTH_HIGH = "strength_high";
    public static final String STRENGTH_UNAVAILABLE = "strength_unavailable";

    // 密码字符串有效性
    public static boolean availableInPwd(String str) {
        String pwdSpecialChar = GlobalConfigWrapper.getInstance().getPwdSpecialChar();
        if(StringUtil.isEmpty(pwdSpecialChar)){
            pwdSpecialChar = SPECIAL_CHARACTERS;
        }
        String availableChar = CHAR_LETTER_CASE_CAP + CHAR_LETTER_CASE_LOWER + ALL_NUMBER+ pwdSpecialChar;
        String subStr = "";
        boolean result = true;
        // Each character is tested one at a time, and the loop stops at the first one outside the
        // allowed set. An empty string skips the loop and returns true, and a null argument throws
        // on length().
        for (int i = 0; i < str.length(); i++) {
            subStr = str.substring(i, i + 1);
            boolean contains = availableChar.contains(subStr);
            if (!contains) {
                Logger.d(TAG, "password, illegal input.");
                result = false;
                break;
            }
        }
        return result;
    }

    public static String checkPasswordStrength(String str) {
        String result = "";
        int length = str.length();
        // Lengths outside 6–20 return before any scoring, so the score helpers only ever see 6–20
        // characters.
        if (length < 6 || length > 20) {
            Logger.d(TAG, "length out!");
            result = STRENGTH_UNAVAILABLE;
            return result;
        }
        int categoryScore = getCategoryScore(str);
        int lengthScore = getLengthScore(str);
        // Example: "abc123" gives category 60 and length 66, so 36 + 26.4 = 62.4, which is middle.
        // "Abc123!x" gives 100 and 68, so 60 + 27.2 = 87.2, which is high. "abcdef" gives 20 and
        // 66, so 38.4, which is low.
        double totalScore = categoryScore * CATEGORY_SCORE_WEIGHT
                + lengthScore * LENGTH_SCORE_WEIGHT;
        Logger.d(TAG, "total score is " + totalScore);
        if (totalScore >= 0 && totalScore <= 59) {
            Logger.d(TAG, "score 0 ~ 59!");
            result = STRENGTH_LOW;
        } else if (totalScore >= 60 && totalScore <= 84) {
            Logger.d(TAG, "score 60 ~ 84!");
            result = STRENGTH_MIDDLE;
        } else if (totalScore >= 85 && totalScore <= 100) {
            Logger.d(TAG, "score 85 ~ 100!");
            result = STRENGTH_HIGH;
        } else {
            result = STRENGTH_UNAVAILABLE;
        }
        return result;
    }

    private static int getLengthScore(String str) {
        int lengthScore = 0;
        int length = str.length();
        Logger.d(TAG, "getLengthScore, length is " + length);
        // The length itself is added to a band base, so longer passwords score higher within a
        // band. For example, length 12 scores 82.
        if (length >= 6 && length <= 8) {
            Logger.d(TAG, "length 6 ~ 8!");
            lengthScore = 60 + length;
        } else if (length >= 9 && length <= 14) {
            Logger.d(TAG, "length 9 ~ 14!");
            lengthScore = 70 + length;
        } else {
            Logger.d(TAG, "length 14 +!");
            lengthScore = 80 + length;
        }
        return lengthScore;
    }

    private static int getCategoryScore(String str) {
        int categoryScore = 0;
        // All four categories score 100. The two 90 branches together cover all four
        // three-category combinations, and the two 60 branches cover all six pairs. For example,
        // "abc!@#" has lowercase letters and special characters, so it scores 60.
        if (containsNumber(str) && containsLetterCaseCap(str)
                && containsLetterCaseLower(str) && containsSpecialCharacter(str)) {
            Logger.d(TAG, "contains 4 categories.");
            categoryScore = 100;
        } else if ((containsNumber(str) && containsLetterCaseCap(str) && containsLetterCaseLower(str))
                || (containsNumber(str) && containsLetterCaseCap(str) && containsSpecialCharacter(str))) {
            Logger.d(TAG, "contains 3 categories.");
            categoryScore = 90;
        } else if ((containsNumber(str) && containsSpecialCharacter(str) && containsLetterCaseLower(str))
                || (containsSpecialCharacter(str) && containsLetterCaseCap(str) && containsLetterCaseLower(str))) {
            Logger.d(TAG, "contains 3 categories.");
            categoryScore = 90;
        } else if ((containsNumber(str) && containsLetterCaseLower(str))
                || (containsNumber(str) && containsLetterCaseCap(str))
                || (containsNumber(str) && containsSpecialCharacter(str))) {
            Logger.d(TAG, "contains 2 categories.");
            categoryScore = 60;
        } else if ((containsLetterCaseLower(str) && containsLetterCaseCap(str))
                || (containsLetterCaseLower(str) && containsSpecialCharacter(str))
                || (containsLetterCaseCap(str) && containsSpecialCharacter(str))) {
            Logger.d(TAG, "contains 2 categories.");
            categoryScore = 60;
        } else {
            Logger.d(TAG, "only 1 category.");
            categoryScore = 20;
        }
        return categoryScore;
    }

    private static boolean containsNumber(String str) {
        boolean containsNumber = false;
        // The pattern is compiled on every call, and find() succeeds on the first matching
        // character anywhere in the string.
        Pattern pattern = Pattern.compile(BASE_NUMBER);
        Matcher matcher = pattern.matcher(str);
        containsNumber = matcher.find();
        return containsNumber;
    }

    private static boolean containsLetterCaseCap(String str) {
        boolean containsLetterCaseCap = false;
        Pattern pattern = Pattern.compile(BASE_LETTER_CASE_CAP);
        Matcher matcher = pattern.matcher(str);
        containsLetterCaseCap = matcher.find();
        return containsLetterCaseCap;
    }

    private static boolean containsLetterCaseLower(String str) {
        boolean containsLetterCaseLower = false;
        Pattern pattern = Pattern.compile(BASE_LETTER_CASE_LOWER);
        Matcher matcher = pattern.matcher(str);
        containsLetterCaseLower = matcher.find();
        return containsLetterCaseLower;
    }

    /**
     * The configured special-character string is a literal character list, as availableInPwd
     * reads it, and any one of its characters counts. Without configuration, \p{Punct} matches
     * any ASCII punctuation.
     */
    private static boolean containsSpecialCharacter(String str) {
        String specialCharacter = GlobalConfigWrapper.getInstance().getPwdSpecialChar();
        if(StringUtil.isEmpty(specialCharacter)){
            specialCharacter = SPECIAL_CHARACTERS_REGEX ;
        } else {
            // The configured characters are quoted inside a character class, so the match needs
            // just one of them rather than the whole string in sequence.
            specialCharacter = "[" + Pattern.quote(specialCharacter) + "]";
        }
        boolean containsSpecialCharacter = false;
        Pattern pattern = Pattern.compile(specialCharacter);
        Matcher matcher = pattern.matcher(str);
        containsSpecialCharacter = matcher.find();
        return containsSpecialCharacter;
    }


    public static boolean userNameIsInWhiteList(String userName) {
        boolean ret = true;
        String tempStr = userName;
        // A leading "0" takes a four-character prefix, otherwise three. For example, "0979123456"
        // yields "0979" and "9771234" yields "977". Names no longer than the prefix are compared
        // whole.
        if(userName.startsWith("0")){
            if (userName.length() > 4){
                tempStr = userName.substring(0, 4);
            }
        }else{
            if (userName.length() > 3){
                tempStr = userName.substring(0, 3);
            }
        }

        //默认支持的号段
        String[] defaultNumWhiteList = { "979", "0979", "978", "0978", "977", "0977", "976", "0976" };
        String phoneNumWhiteListString = (String) ConfigCenterWrapper.getInstance().get("cfg_top_phone_number_white_list");
        // A null or empty configuration value keeps the built-in prefixes.
        if (!TextUtils.isEmpty(phoneNumWhiteListString)) {
            // Braces are stripped and the rest is split on commas. Entries are not trimmed, so any
            // spacing in the configured value becomes part of each entry.
            phoneNumWhiteListString = phoneNumWhiteListString.replace("{", "").replace("}", "");
            if (!TextUtils.isEmpty(phoneNumWhiteListString)){
                defaultNumWhiteList = phoneNumWhiteListString.split("\\,");
            }
        }

        List<String> tempList = Arrays.asList(defaultNumWhiteList);
        // The match is exact, on the whole prefix, against each list entry.
        if (!tempList.contains(tempStr)){
            ret = false;
        }
        return ret;
    }
}
