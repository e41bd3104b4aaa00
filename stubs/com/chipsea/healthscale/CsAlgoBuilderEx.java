/*
 * Stand-in for the body composition SDK (com.chipsea.healthscale), which no registry serves.
 * Written from its callers: it works each value out from height, weight, sex, age, impedance and
 * mode with plain published bioimpedance formulas (Kyle 2001 fat-free mass, Janssen 2000 skeletal
 * muscle, Katch-McArdle BMR, Mifflin-St Jeor for the expected BMR). It is not the vendor's
 * algorithm.
 */
package com.chipsea.healthscale;

public class CsAlgoBuilderEx {
    private float height;
    private float weight;
    private boolean male;
    private int age;
    private float impedance;
    private int mode;

    /**
     * sex 1 is male, 0 female. resistance comes in the SDK's encoded form
     * (weight * 40 + impedance * 60 + 10000) / 100, from which the impedance in ohms is taken back.
     */
    public void setUserInfo(float height, float weight, byte sex, int age, float resistance) {
        if (height <= 0 || weight <= 0) {
            throw new IllegalArgumentException("height and weight must be positive");
        }
        this.height = height;
        this.weight = weight;
        this.male = sex == 1;
        this.age = age;
        this.impedance = (resistance * 100f - 10000f - weight * 40f) / 60f;
    }

    /**
     * 0 is the general equation; 1, for athletes, counts 5 % more lean mass.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private float index() {
        return impedance > 0 ? height * height / impedance : 0;
    }

    /** Fat-free mass in kg (Kyle et al. 2001, without the reactance term). */
    private float ffm() {
        float ffm = -4.104f + 0.518f * index() + 0.231f * weight + (male ? 4.229f : 0f);
        if (mode == 1) ffm *= 1.05f;
        return Math.max(0f, Math.min(ffm, weight));
    }

    /** Total body water, percent of weight: 73 % of the fat-free mass. */
    public float getTFR() {
        return 0.73f * ffm() / weight * 100f;
    }

    /** Basal metabolic rate, kcal (Katch-McArdle). */
    public float getBMR() {
        return 370f + 21.6f * ffm();
    }

    /** Visceral fat rating 1..59, rising with body mass index and age. */
    public float getVFR() {
        float bmi = weight / (height * height / 10000f);
        float v = (male ? 0.5f : 0.4f) * bmi + 0.1f * age - (male ? 5f : 6f);
        return Math.max(1f, Math.min(59f, v));
    }

    /** Skeletal muscle mass in kg (Janssen et al. 2000). */
    public float getSMM() {
        return Math.max(0f, 0.401f * index() + (male ? 3.825f : 0f) - 0.071f * age + 5.102f);
    }

    /** Soft lean mass in kg: the fat-free mass less the bone. */
    public float getSLM() {
        return ffm() - getMSW();
    }

    /** Bone mineral mass in kg, about 5 % of the fat-free mass. */
    public float getMSW() {
        return 0.05f * ffm();
    }

    /** Protein mass in kg: what the fat-free mass holds beside water and bone. */
    public float getPM() {
        return Math.max(0f, ffm() * 0.27f - getMSW());
    }

    /**
     * Body age: the real age moved by how far the BMR is above or below what Mifflin-St Jeor
     * expects for the age, one year per 20 kcal, within ten years either way.
     */
    public float getBodyAge() {
        float expected = 10f * weight + 6.25f * height - 5f * age + (male ? 5f : -161f);
        float shift = Math.max(-10f, Math.min(10f, (expected - getBMR()) / 20f));
        return Math.max(18f, age + shift);
    }

    /** Health score 0..100: lost points for fat away from the healthy middle and for BMI away from 22. */
    public int getScore() {
        float fat = (weight - ffm()) / weight * 100f;
        float ideal = male ? 15f : 25f;
        float bmi = weight / (height * height / 10000f);
        float score = 100f - Math.abs(fat - ideal) * 1.2f - Math.abs(bmi - 22f) * 1.5f;
        return Math.round(Math.max(0f, Math.min(100f, score)));
    }
}
