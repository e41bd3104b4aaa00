/*
 * Stand-in for the body composition SDK's native library "Bodyfat_SDK" (no registry serves it).
 * Own code: it works out the body composition from weight, height, age, sex and one impedance
 * with plain published formulas, for HTBodyResultTwoArms's natives and for
 * HTBodyResult.native_compute (HTBodyResultTwoLegs, HTBodyResultAllBody).
 *
 *   BMI = weight / height^2; ideal weight = 22 x height^2 (m)
 *   fat-free mass (FFM): Sun et al. 2003, from height^2 / impedance, weight and impedance
 *   water = 0.732 FFM; mineral = 0.068 FFM (bone 0.056 FFM); protein = the rest of FFM
 *   skeletal muscle: Janssen et al. 2000; BMR: Katch-McArdle (370 + 21.6 FFM)
 *   BMR rating: Mifflin-St Jeor at the ideal weight; fat rating: Gallagher et al. 2000 ranges
 *   exercise list: kcal in 30 minutes = MET x 3.5 x weight / 200 x 30 (Compendium METs)
 *   visceral fat level, body age, type and score: plain estimates from the values above.
 * Error bits: 0x01 age (10-99), 0x02 weight (10-200 kg), 0x04 height (90-220 cm), 0x08 sex
 * (0 male, 1 female), 0x10 impedance (200-1200 ohm). Sex 0 is male, as Dj8MesureResult has it.
 * The last checkbody / getbodyfat call is kept in one state, read by the getters that follow.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define ERR_AGE 0x01
#define ERR_WEIGHT 0x02
#define ERR_HEIGHT 0x04
#define ERR_SEX 0x08
#define ERR_Z 0x10

typedef struct {
    double weight, height;
    int age, sex, z;
    double bmi, ideal, fatP, fatKg, ffm, waterP, boneKg, muscleKg, muscleP, proteinP, subcutP, subcutKg;
    int vfal, bmr, bodyAge, bodyType, score;
    double fatBounds[4];
} Body;

static Body body;

static const double METS[18] = {3.5, 7.0, 7.5, 6.0, 8.0, 6.5, 4.0, 7.3, 7.0, 6.0, 3.3, 5.5, 7.0, 10.0, 7.3, 6.5, 11.8, 4.8};

static double round1(double v) { return floor(v * 10 + 0.5) / 10; }

static double clamp(double v, double lo, double hi) { return v < lo ? lo : v > hi ? hi : v; }

static int check_basic(double w, double h, int age, int sex) {
    int e = 0;
    if (age < 10 || age > 99) e |= ERR_AGE;
    if (w < 10 || w > 200) e |= ERR_WEIGHT;
    if (h < 90 || h > 220) e |= ERR_HEIGHT;
    if (sex != 0 && sex != 1) e |= ERR_SEX;
    return e;
}

/* Gallagher et al. 2000: underfat / healthy / overweight / obese bounds by sex and age; the
 * healthy range is split in half into standard and watch. */
static void fat_bounds(int sex, int age, double *b) {
    static const double male[3][3] = {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}};
    static const double female[3][3] = {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}};
    int band = age < 40 ? 0 : age < 60 ? 1 : 2;
    const double *r = sex == 0 ? male[band] : female[band];
    b[0] = r[0];
    b[1] = (r[0] + r[1]) / 2;
    b[2] = r[1];
    b[3] = r[2];
}

static int compute(Body *b, double w, double h, int age, int sex, int z) {
    memset(b, 0, sizeof *b);
    b->weight = w;
    b->height = h;
    b->age = age;
    b->sex = sex;
    b->z = z;
    int e = check_basic(w, h, age, sex);
    if (z < 200 || z > 1200) e |= ERR_Z;
    double m = h / 100;
    if (!(e & (ERR_WEIGHT | ERR_HEIGHT))) {
        b->bmi = round1(w / (m * m));
        b->ideal = round1(22 * m * m);
    }
    if (e) return e;
    double hz = h * h / z;
    double ffm = sex == 0 ? -10.68 + 0.65 * hz + 0.26 * w + 0.02 * z
                          : -9.53 + 0.69 * hz + 0.17 * w + 0.02 * z;
    ffm = clamp(ffm, w * 0.4, w * 0.97);
    double fatKg = w - ffm;
    double muscle = 0.401 * hz + (sex == 0 ? 3.825 : 0) - 0.071 * age + 5.102;
    b->ffm = round1(ffm);
    b->fatKg = round1(fatKg);
    b->fatP = round1(fatKg / w * 100);
    b->waterP = round1(0.732 * ffm / w * 100);
    b->boneKg = round1(0.056 * ffm);
    b->proteinP = round1((1 - 0.732 - 0.068) * ffm / w * 100);
    b->muscleKg = round1(muscle);
    b->muscleP = round1(muscle / w * 100);
    b->bmr = (int) floor(370 + 21.6 * ffm + 0.5);
    fat_bounds(sex, age, b->fatBounds);
    double fatMid = (b->fatBounds[0] + b->fatBounds[2]) / 2;
    b->subcutP = round1(b->fatP * (sex == 0 ? 0.88 : 0.93));
    b->subcutKg = round1(b->subcutP * w / 100);
    b->vfal = (int) clamp(floor((b->bmi - 15) * 0.7 + (age - 20) * 0.1 + (sex == 0 ? 1 : 0) + 0.5), 1, 59);
    b->bodyAge = (int) floor(clamp(age + (b->fatP - fatMid) / 2, age - 10, age + 10) + 0.5);
    int fatBand = b->fatP < b->fatBounds[0] ? 0 : b->fatP < b->fatBounds[2] ? 1 : 2;
    double musclePLow = sex == 0 ? 33 : 24;
    int muscleBand = b->muscleP < musclePLow ? 0 : b->muscleP < musclePLow + 6 ? 1 : 2;
    b->bodyType = fatBand * 3 + muscleBand + 1;
    b->score = (int) clamp(floor(100 - 2.5 * fabs(b->bmi - 22) - 1.5 * fabs(b->fatP - fatMid) + 0.5), 0, 100);
    return 0;
}

static jdoubleArray doubles(JNIEnv *env, const double *v, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
    return a;
}

static jintArray ints(JNIEnv *env, const int *v, int n) {
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, (const jint *) v);
    return a;
}

/* ---- HTBodyResult.native_compute: all the values of one reading at once ---- */

JNIEXPORT jdoubleArray JNICALL Java_com_fenroro_libHTBodyfat_HTBodyResult_native_1compute(
        JNIEnv *env, jclass cls, jdouble w, jdouble h, jint age, jint sex, jint z) {
    Body b;
    int e = compute(&b, w, h, age, sex, z);
    double v[18] = {e, b.bmi, b.ideal, b.fatP, b.fatKg, b.ffm, b.waterP, b.boneKg, b.muscleKg, b.muscleP,
                    b.proteinP, b.subcutP, b.subcutKg, b.vfal, b.bmr, b.bodyAge, b.bodyType, b.score};
    return doubles(env, v, 18);
}

/* ---- HTBodyResultTwoArms's natives ---- */

#define ARMS(name) Java_com_fenroro_libHTBodyfat_HTBodyResultTwoArms_native_1##name
#define GET(type, name, expr) JNIEXPORT type JNICALL ARMS(name)(JNIEnv *env, jobject o) { return expr; }

JNIEXPORT jint JNICALL ARMS(checkbody)(JNIEnv *env, jobject o, jdouble w, jdouble h, jint age, jint sex) {
    body.weight = w;
    body.height = h;
    body.age = age;
    body.sex = sex;
    return check_basic(w, h, age, sex);
}

/* twoArms says which electrodes measured z; the same equation serves both paths. */
JNIEXPORT jint JNICALL ARMS(getbodyfat)(JNIEnv *env, jobject o, jint z, jboolean twoArms) {
    return compute(&body, body.weight, body.height, body.age, body.sex, z);
}

GET(jdouble, bodyfat_1percentage, body.fatP)
GET(jdouble, water_1percentage, body.waterP)
GET(jdouble, bone_1kg, body.boneKg)
GET(jdouble, muscle_1kg, body.muscleKg)
GET(jint, vfal, body.vfal)
GET(jint, bmr, body.bmr)
GET(jdouble, bmi, body.bmi)
GET(jdouble, ideal_1weight, body.ideal)
GET(jint, body_1age, body.bodyAge)
GET(jdouble, protein_1percentage, body.proteinP)
GET(jint, body_1type, body.bodyType)
GET(jint, body_1score, body.score)
GET(jdouble, muscle_1percentage, body.muscleP)
GET(jdouble, bodyfat_1kg, body.fatKg)
GET(jdouble, bodyfat_1freemass, body.ffm)
GET(jdouble, bodyfat_1subcut, body.subcutP)
GET(jdouble, bodyfat_1subcutkg, body.subcutKg)
GET(jdouble, z_1twoarms, body.z)

JNIEXPORT jintArray JNICALL ARMS(exercise_1plannerlist)(JNIEnv *env, jobject o) {
    int v[18];
    for (int i = 0; i < 18; i++) v[i] = (int) floor(METS[i] * 3.5 * body.weight / 200 * 30 + 0.5);
    return ints(env, v, 18);
}

/* China's BMI bounds: thin / normal 18.5, normal / overweight 24, overweight / obese 28. */
JNIEXPORT jdoubleArray JNICALL ARMS(bmi_1ratinglist)(JNIEnv *env, jobject o) {
    double v[3] = {18.5, 24, 28};
    return doubles(env, v, 3);
}

/* Mifflin-St Jeor at the ideal weight. */
JNIEXPORT jintArray JNICALL ARMS(bmr_1ratinglist)(JNIEnv *env, jobject o) {
    double bmr = 10 * body.ideal + 6.25 * body.height - 5 * body.age + (body.sex == 0 ? 5 : -161);
    int v[1] = {(int) floor(bmr + 0.5)};
    return ints(env, v, 1);
}

JNIEXPORT jdoubleArray JNICALL ARMS(bodyfat_1ratinglist)(JNIEnv *env, jobject o) {
    return doubles(env, body.fatBounds, 4);
}

/* The standard range scaled to the ideal weight: 90 % and 110 % of the expected value. */
static jdoubleArray around(JNIEnv *env, double expected) {
    double v[2] = {round1(expected * 0.9), round1(expected * 1.1)};
    return doubles(env, v, 2);
}

JNIEXPORT jdoubleArray JNICALL ARMS(bone_1ratinglist)(JNIEnv *env, jobject o) {
    return around(env, 0.056 * body.ideal * (body.sex == 0 ? 0.82 : 0.72));
}

JNIEXPORT jdoubleArray JNICALL ARMS(muscle_1ratinglist)(JNIEnv *env, jobject o) {
    return around(env, body.ideal * (body.sex == 0 ? 0.36 : 0.27));
}

JNIEXPORT jintArray JNICALL ARMS(vfal_1ratinglist)(JNIEnv *env, jobject o) {
    int v[2] = {10, 15};
    return ints(env, v, 2);
}

JNIEXPORT jdoubleArray JNICALL ARMS(water_1ratinglist)(JNIEnv *env, jobject o) {
    double v[2] = {body.sex == 0 ? 55 : 45, body.sex == 0 ? 65 : 60};
    return doubles(env, v, 2);
}

JNIEXPORT jdoubleArray JNICALL ARMS(protein_1ratinglist)(JNIEnv *env, jobject o) {
    double v[2] = {16, 20};
    return doubles(env, v, 2);
}

JNIEXPORT jdoubleArray JNICALL ARMS(bodyfat_1subcut_1ratinglist)(JNIEnv *env, jobject o) {
    double k = body.sex == 0 ? 0.88 : 0.93;
    double v[2] = {round1(body.fatBounds[0] * k), round1(body.fatBounds[2] * k)};
    return doubles(env, v, 2);
}
