/*
 * Turns a raw scale reading and the measuring user's profile into a filled ScaleMeasureResult. One
 * shared instance owns a single CsAlgoBuilderEx. getResult first gives that builder height,
 * weight, an inverted sex code, a clamped age and the resistance, then sets the user's role type
 * as its mode, and only then reads the derived body figures from it. Both public getters create
 * the result and delegate to getResult, and both return null when either argument is null. BMI,
 * the weight gap to a BMI of 21.25, the protein percentage and a zero-padded measure time string
 * are worked out here rather than by the builder.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale.bean;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class ScaleMeasureResultAnalyzer {
    private static final String TAG = "BodyInfoUtil";
    /**
     * The one instance, built once in the static block below; the private constructor keeps other
     * code from making more.
     */
    private static ScaleMeasureResultAnalyzer instance;

    static {
        instance = new ScaleMeasureResultAnalyzer();
    }

    public static final String kg = "kg";
    public static final String lb = "lb";
    /**
     * One builder is reused by every call, and getResult overwrites its user info and mode each
     * time before reading any figure.
     */
    private CsAlgoBuilderEx mBuilderEx;

    private ScaleMeasureResultAnalyzer() {
        mBuilderEx = new CsAlgoBuilderEx();

    }


    public static ScaleMeasureResultAnalyzer getInstance() {
        return instance;
    }

    /**
     * 获取离线记录的体脂数据
     *
     * @param scaleFatResult 秤返回的原始数据
     * @param scaleUser      测量用户
     * @return 计算结果, 参数为空时返回 null
     */
    public ScaleMeasureResult getOfflineMeasureResult(ScaleFatResult scaleFatResult, ScaleUser scaleUser) {
        ScaleMeasureResult mResult = null;
        if (scaleFatResult != null && scaleUser != null) {
            mResult = new ScaleMeasureResult();
            getResult(scaleFatResult, scaleUser, mResult);
            // Only the offline path copies the suspected flag; getMeasureResult leaves it at
            // whatever the new model starts with.
            mResult.setSuspectedData(scaleFatResult.isSuspectedData());
        }
        return mResult;
    }


    /**
     * 得到测量结果
     *
     * @param scaleFatResult 从资源库得到的测量返回的原始数据
     * @param scaleUser      测量用户
     * @return 得到计算结果
     */
    public ScaleMeasureResult getMeasureResult(ScaleFatResult scaleFatResult, ScaleUser scaleUser) {
        ScaleMeasureResult mResult = null;
        if (scaleFatResult != null && scaleUser != null) {
            mResult = new ScaleMeasureResult();
            getResult(scaleFatResult, scaleUser, mResult);
        }
        return mResult;
    }


    private void getResult(ScaleFatResult scaleFatResult, ScaleUser scaleUser, ScaleMeasureResult mResult) {
        float weightResult = scaleFatResult.getWeight();
        float fatResultResource = scaleFatResult.getFat();
        float resistanceResult = scaleFatResult.getResistance();
        int sex = scaleUser.getSex();
        int orSex = 1 - sex;  //------此算法的性别是与我们的用户性别是取反的。
        int age = scaleUser.getAge();
        int height = scaleUser.getHeight();
        try {
            float height1 = height;
            // The clamp applies only to what the builder sees: 15 becomes 18 and 85 becomes 80,
            // while setAge below still stores the user's real age.
            if (age < 18) {
                age = 18;
            } else if (age > 80) {
                age = 80;
            }
            // This call and setMode must come before the getters, which read from the state they
            // set.
            mBuilderEx.setUserInfo(height1, weightResult, (byte) (orSex), age, resistanceResult);  //最后的是阻抗

            LogUtils.i(TAG, "用户  分析测量结果 要计算的信息----" + "身高--" + height1 + "---体重--" + weightResult + "----脂肪---" + fatResultResource + "----阻抗---" + resistanceResult +
                    "----性别----=" + sex + "---取反后的性别--=" + orSex);

            mBuilderEx.setMode(scaleUser.getRoleType());
            // Each figure keeps this starting value (-1, or 0 for the ints) when the builder is
            // not asked for it, and that value is what gets stored.
            float wr = -1;//体水率
            float bmr = -1;//基础代谢/大卡
            float vf = -1;//内脏脂肪指数
            float mv = -1;//骨骼肌
            float sm = -1;//肌肉量
            float bv = -1;//骨量
            int ba = 0;//体年龄
            float protein = -1;//蛋白质
            int score = 0;//健康评分

            // After the clamp above, age is always at least 18, so only a positive fat reading
            // decides whether the builder figures are read.
            if (fatResultResource > 0 && age >= 18) {
                wr = mBuilderEx.getTFR();
                bmr = mBuilderEx.getBMR();
                vf = mBuilderEx.getVFR();
                mv = mBuilderEx.getSMM();
                sm = mBuilderEx.getSLM();
                bv = mBuilderEx.getMSW();
                ba = (int) mBuilderEx.getBodyAge();//去掉小数位
                protein = mBuilderEx.getPM();
                score = mBuilderEx.getScore();
                LogUtils.i(TAG, "----analyzeMeasureResult----- " + "wr =" + wr + ", bmr =" + bmr + ", vf =" + vf + ", mv =" + mv + ", bv =" + bv + ", fatResult = " + fatResultResource
                        + ", weightResult = " + weightResult + ", ba = " + ba + ", protein = " + protein + ", score = " + score);

                // Replaces the builder's protein mass with its share of body weight, so the log
                // line above shows the mass and the model stores the percentage.
                protein = dbzKgToPer(protein, weightResult);//计算蛋白质,返回百分比,值50.6为50.6%
            }
            float bmi = getBmi(weightResult, height1);
            // BMI 为 21.25 时的标准体重与当前体重之差
            float weightControl = getWeightKgByBMI(21.25f, (int) height1) - NumUtils.numBaoLiuWei1(weightResult);
            // Month, day, hour, minute and second are padded to two digits and the year is not,
            // giving the shape year-MM-dd HH:mm:ss.
            String year = scaleFatResult.getYear() + "";
            String month = scaleFatResult.getMonth() + "";
            String day = scaleFatResult.getDay() + "";
            String hour = scaleFatResult.getHour() + "";
            String minute = scaleFatResult.getMinute() + "";
            String second = scaleFatResult.getSecond() + "";
            month = numberFormat(month);
            day = numberFormat(day);
            hour = numberFormat(hour);
            minute = numberFormat(minute);
            second = numberFormat(second);
            StringBuffer sb = new StringBuffer();
            sb.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second);
            String measureTime = sb.toString();
            mResult.setBtId(scaleUser.getBtId());
            mResult.setSex(scaleUser.getSex());
            // Stores the unclamped age, not the value passed to the builder.
            mResult.setAge(scaleUser.getAge());
            mResult.setHeight(scaleUser.getHeight());
            mResult.setRoleType(scaleUser.getRoleType());
            mResult.setWeight(NumUtils.numBaoLiuWei1(weightResult));
            mResult.setFat(NumUtils.numBaoLiuWei1(fatResultResource));
            mResult.setMeasureTime(measureTime);
            mResult.setWaterRate(NumUtils.numBaoLiuWei1(wr));
            mResult.setBmr(NumUtils.numBaoLiuWei1(bmr));
            mResult.setVisceralFat(NumUtils.numBaoLiuWei1(vf));
            // sm feeds muscleVolume and mv feeds skeletalMuscle, as their declaration comments say;
            // only the short names are crossed.
            mResult.setMuscleVolume(NumUtils.numBaoLiuWei1(sm));
            mResult.setSkeletalMuscle(NumUtils.numBaoLiuWei1(mv));
            mResult.setBoneVolume(NumUtils.numBaoLiuWei1(bv));
            mResult.setProtein(NumUtils.numBaoLiuWei1(protein));
            mResult.setBmi(NumUtils.numBaoLiuWei1(bmi));
            mResult.setResistance(NumUtils.numBaoLiuWei1(resistanceResult));
            mResult.setBodyScore(score);
            mResult.setBodyAge(ba);
            mResult.setWeightControl(weightControl);//体重调整
            mResult.setWeightUnit(scaleFatResult.getUnitIsKG() ? kg : lb);
            // Readings under 22.1 set mesureCode to -1; heavier readings leave the model's
            // existing code untouched.
            if (weightResult < 22.1f) {
                mResult.mesureCode = -1;
            }
        } catch (Exception e) {
            // Any exception is only logged, and the caller still receives mResult with whatever
            // fields were set before the failure.
            LogUtils.e(TAG, "-------getResult--------e.getMessage()= " + e.getMessage());
        }
    }

    /**
     * 根据bmi值  获取到该用户对应的体重value值,单位kg
     *
     * @param bmi      bmi值
     * @param heightCm 身高 cm
     * @return 体重 kg
     */
    public float getWeightKgByBMI(float bmi, int heightCm) {
        // Example: BMI 21.25 at 175 cm gives 21.25 × 1.75 × 1.75 ≈ 65.08 before
        // NumUtils.numBaoLiuWei1 is applied.
        double heightM = heightCm * 1.0 / 100.0;
        float wt = bmi * (float) heightM * (float) heightM;
        return NumUtils.numBaoLiuWei1(wt);
    }

    private String numberFormat(String str) {
        // "7" becomes "07", strings of two or more characters pass through unchanged, and an empty
        // string becomes "0".
        return str.length() < 2 ? "0" + str : str;
    }

    private float getBmi(float userWeight, float userHeight) {
        // Height is in centimetres, hence the division by 10000. Example: 70 kg at 175 cm gives 70
        // / 3.0625 ≈ 22.857, and ×10 rounds to 229, so the result is 22.9.
        float userBMI = userWeight / (userHeight * userHeight / 10000.0f);
        return Math.round(userBMI * 10) / 10.f;
    }

    /**
     * 计算蛋白质 返回百分比
     *
     * @param dbz   蛋白质 kg
     * @param user_weight 体重 kg
     * @return 蛋白质百分比, 最大 100
     */
    private float dbzKgToPer(float dbz, float user_weight) {
        // Rounded to one decimal, then capped. Example: 10 kg at 70 kg gives 14.2857, which rounds
        // via 143 to 14.3; any share above 100 returns 100.
        float preF = ((dbz / user_weight)) * 100f;
        return Math.min(Math.round(preF * 10) / 10.f, 100f);
    }
}
