/**
 * Holds the settings for one level at a time: each applyLevelN() overwrites all four values, and
 * GameScreen.startLevel() reads them through the getters. From level 1 to 6 the girl speeds up
 * from 1 to 3 px per pass and throws come every 300 down to 80 passes. The dog appears from level
 * 2, with delays falling from 300 to 100 passes.
 */
class LevelConfig {

    private int girlSpeed;
    private int throwInterval;
    private int dogDelay;
    private boolean dogEnabled;

    public int getGirlSpeed() {
        return girlSpeed;
    }

    public int getThrowInterval() {
        return throwInterval;
    }

    public int getDogDelay() {
        return dogDelay;
    }

    public boolean isDogEnabled() {
        return dogEnabled;
    }

    public void applyLevel1() {
        girlSpeed = 1;
        throwInterval = 300;
        dogEnabled = false;
        dogDelay = 500;
    }

    public void applyLevel2() {
        girlSpeed = 1;
        throwInterval = 250;
        dogEnabled = true;
        dogDelay = 300;
    }

    public void applyLevel3() {
        girlSpeed = 2;
        throwInterval = 200;
        dogEnabled = true;
        dogDelay = 280;
    }

    public void applyLevel4() {
        girlSpeed = 2;
        throwInterval = 150;
        dogEnabled = true;
        dogDelay = 250;
    }

    public void applyLevel5() {
        girlSpeed = 3;
        throwInterval = 100;
        dogEnabled = true;
        dogDelay = 200;
    }

    public void applyLevel6() {
        girlSpeed = 3;
        throwInterval = 80;
        dogEnabled = true;
        dogDelay = 100;
    }
}
