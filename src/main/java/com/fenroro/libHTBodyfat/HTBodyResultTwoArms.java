/*
 * Computes body-composition results from a two-arm impedance reading by passing the basic
 * measurements to native methods in the Bodyfat_SDK library and copying what they report into the
 * inherited result fields and maps. getBodyfatWithBasicInfo first passes weight, height, age and
 * sex, then the impedance, and only then calls the argument-less getters. Those getters therefore
 * read state that the native side kept from the two calls before them. A zero return code fills
 * every metric and rating map, and any other code zeroes most metrics; the impedance and the
 * return code are stored in both cases.
 */
package com.fenroro.libHTBodyfat;

import java.util.Hashtable;

public class HTBodyResultTwoArms extends HTBodyResult{
	public double htZTwoArms; //双手阻抗

	/**
	 * Its int result is ignored by the caller, so only native_getbodyfat's return code decides
	 * which branch runs.
	 */
	private native int native_checkbody(double htWeightKg, double htHeightCm, int htAge, int htSex);
	private native int native_getbodyfat(int iEEIZ100, boolean twoArms);
	private native double native_bodyfat_percentage();
	private native double native_water_percentage();
	private native double native_bone_kg();
	private native double native_muscle_kg();
	private native int native_vfal();
	public native int native_bmr();
	private native double native_bmi();
	private native double native_ideal_weight();
	private native int native_body_age();
	private native double native_protein_percentage();
	private native int native_body_type();
	private native int native_body_score();
	private native double native_muscle_percentage();
	private native double native_bodyfat_kg();
	private native double native_bodyfat_freemass();
	/**
	 * The caller indexes this array from 0 to 17, so it must hold at least 18 elements or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private native int[] native_exercise_plannerlist();

	private native double[] native_bmi_ratinglist();
	public native int[] native_bmr_ratinglist();
	private native double[] native_bodyfat_ratinglist();
	private native double[] native_bone_ratinglist();
	private native double[] native_muscle_ratinglist();
	private native int[] native_vfal_ratinglist();
	private native double[] native_water_ratinglist();
	private native double[] native_protein_ratinglist();

	private native double native_bodyfat_subcut();
	private native double native_bodyfat_subcutkg();
	private native double[] native_bodyfat_subcut_ratinglist();

	private native double native_z_twoarms();

	static {
		// Runs when the class is initialized. Without it, any native method here throws
		// UnsatisfiedLinkError.
		System.loadLibrary("Bodyfat_SDK");
	}

	@Override
	public int getBodyfatWithBasicInfo(HTBodyBasicInfo basicInfo) {
		// This call must come before native_getbodyfat, because the getters depend on the native
		// state that both calls set up.
		native_checkbody(basicInfo.htWeightKg, basicInfo.htHeightCm, basicInfo.htAge, basicInfo.htSex);
		// The stored two-arm impedance is passed as the iEEIZ100 argument, with the twoArms flag
		// fixed to true.
		int ret = native_getbodyfat(basicInfo.htTwoArmsImpedance, true);
		if (ret == 0)
		{
			htBodyfatPercentage = native_bodyfat_percentage();
			htWaterPercentage = native_water_percentage();
			htBoneKg = native_bone_kg();
			htMuscleKg = native_muscle_kg();
			htVFAL = native_vfal();
			htBMR = native_bmr();
			htBMI = native_bmi();
			htIdealWeightKg = native_ideal_weight();
			htBodyAge = native_body_age();
			htProteinPercentage = native_protein_percentage();
			htBodyfatSubcut = native_bodyfat_subcut();
			htBodyfatSubcutKg = native_bodyfat_subcutkg();

			// Each array element is stored under its activity key as a decimal string; for
			// example, an element of 120 becomes "120".
			int []tempInt = native_exercise_plannerlist();
			htExercisePlannerList.put("walking", String.valueOf(tempInt[0]));
			htExercisePlannerList.put("jogging", String.valueOf(tempInt[1]));
			htExercisePlannerList.put("bicycle", String.valueOf(tempInt[2]));
			htExercisePlannerList.put("swim", String.valueOf(tempInt[3]));
			htExercisePlannerList.put("mountain_climbing", String.valueOf(tempInt[4]));
			htExercisePlannerList.put("aerobic", String.valueOf(tempInt[5]));
			
			htExercisePlannerList.put("tabletennis", String.valueOf(tempInt[6]));
			htExercisePlannerList.put("tennis", String.valueOf(tempInt[7]));
			htExercisePlannerList.put("football", String.valueOf(tempInt[8]));
			htExercisePlannerList.put("oriental_fencing", String.valueOf(tempInt[9]));
			htExercisePlannerList.put("gateball", String.valueOf(tempInt[10]));
			
			htExercisePlannerList.put("badminton", String.valueOf(tempInt[11]));
			htExercisePlannerList.put("racketball", String.valueOf(tempInt[12]));
			htExercisePlannerList.put("tae_kwon_do", String.valueOf(tempInt[13]));
			htExercisePlannerList.put("squash", String.valueOf(tempInt[14]));
			htExercisePlannerList.put("basketball", String.valueOf(tempInt[15]));
			htExercisePlannerList.put("ropejumping", String.valueOf(tempInt[16]));
			
			htExercisePlannerList.put("golf", String.valueOf(tempInt[17]));
	        
	        // Each key joins two labels with a hyphen, and its value is the matching array element
	        // as a string; for example, 18.5 becomes "18.5".
	        double []tempDouble = native_bmi_ratinglist();
	        htBMIRatingList.put("瘦-普通", String.valueOf(tempDouble[0]));
	        htBMIRatingList.put("普通-偏胖", String.valueOf(tempDouble[1]));
	        htBMIRatingList.put("偏胖-肥胖", String.valueOf(tempDouble[2]));
	        
	        tempInt = native_bmr_ratinglist();
	        // Only this map is replaced with a new instance on every success. The other maps are
	        // reused, and their keys are overwritten in place.
	        htBMRRatingList = new Hashtable<String, String>();
	        htBMRRatingList.put("偏低-达标", String.valueOf(tempInt[0]));
	        
	        tempDouble = native_bodyfat_ratinglist();
	        htBodyfatRatingList.put("偏瘦-标准", String.valueOf(tempDouble[0]));
	        htBodyfatRatingList.put("标准-警惕", String.valueOf(tempDouble[1]));
	        htBodyfatRatingList.put("警惕-偏胖", String.valueOf(tempDouble[2]));
	        htBodyfatRatingList.put("偏胖-肥胖", String.valueOf(tempDouble[3]));

	        tempDouble = native_bone_ratinglist();
	        htBoneRatingList.put("不足-标准", String.valueOf(tempDouble[0]));
	        htBoneRatingList.put("标准-优秀", String.valueOf(tempDouble[1]));
	        
	        tempDouble = native_muscle_ratinglist();
	        htMuscleRatingList.put("不足-标准", String.valueOf(tempDouble[0]));
	        htMuscleRatingList.put("标准-优秀", String.valueOf(tempDouble[1]));
	        
	        tempInt = native_vfal_ratinglist();
	        htVFALRatingList.put("标准-警惕", String.valueOf(tempInt[0]));
	        htVFALRatingList.put("警惕-危险", String.valueOf(tempInt[1]));
	        
	        tempDouble = native_water_ratinglist();
	        htWaterRatingList.put("不足-标准", String.valueOf(tempDouble[0]));
	        htWaterRatingList.put("标准-优秀", String.valueOf(tempDouble[1]));
	        
	        tempDouble = native_bodyfat_subcut_ratinglist();
	        htBodyfatSubcutList.put("低-标准", String.valueOf(tempDouble[0]));
	        htBodyfatSubcutList.put("标准-高", String.valueOf(tempDouble[1]));
	        
			tempDouble = native_protein_ratinglist();
	        htProteinRatingList.put("不足-标准", String.valueOf(tempDouble[0]));
	        htProteinRatingList.put("标准-优秀", String.valueOf(tempDouble[1]));
	        
	        htBodyType = native_body_type();
	        htBodyScore = native_body_score();
	        htMusclePercentage = native_muscle_percentage();
	        htBodyfatKg = native_bodyfat_kg();
	        htBodyfatFreeMass = native_bodyfat_freemass();
		}
		else 
		{
			// A code with either bit 0x04 or bit 0x02 set skips the native BMI and ideal-weight
			// getters. For example, ret 6 zeroes them, while ret 1 still reads both from the
			// native side.
			if ((ret&0x04) == 0x04 || (ret&0x02) == 0x02)
			{
				htBMI =  0;
				htIdealWeightKg =  0;
			}
			else 
			{
				htBMI =  native_bmi();
				htIdealWeightKg =  native_ideal_weight();
			}

			// The exercise planner and rating maps are not cleared here, so they keep whatever
			// entries a previous successful call stored.
			htVFAL =  0;
			htBodyfatPercentage =  0.0;
			htWaterPercentage =  0.0;
			htMuscleKg =  0.0;
			htBoneKg =  0.0;
			htBMR =  0;
			htBodyAge =  0;
			htProteinPercentage =  0.0;
			htBodyType =  0;
			htBodyScore =  0;
			htMusclePercentage =  0.0;
			htBodyfatKg =  0.0;
			htBodyfatFreeMass =  0.0;
			htBodyfatSubcut =  0.0;
			htBodyfatSubcutKg =  0.0;
		}
		
		// This is read after either branch, so the two-arm impedance is refreshed even when the
		// calculation fails.
		htZTwoArms = native_z_twoarms();
		
		// Callers can test the stored code later with the same bit masks used above.
		htErrorType = ret;
		
		return ret;
	}

}
