package fr.pcsoft.wdjava.ui.animation;

public interface AnimationSettings
{
  /**
   * Durée minimal d'une animation.
   */
  public static final int MIN_DURATION = 20;
  /**
   * Durée max d'une animation.
   */
  public static final int MAX_DURATION = 5000;
  /**
   * Durée par defaut d'une animation.
   */
  public static final int DEFAULT_DURATION = 300;
  /**
   * Délai en ms entre 2 keyframes.
   */
  public static final int FRAME_DELAY = 16;
  public static final int MODE_NONE = 0x00000000;
  public static final int MODE_REVERSE = 0x00000015;

  void reset();

  int getRepeatMode();

  int getDuration();
}
