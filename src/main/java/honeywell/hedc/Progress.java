package honeywell.hedc;

/**
 * Progress codes as plain ints. Several names share one value: EV_PROGRESS with PR_Percent,
 * PR_Configering with PR_Configuring, and each unprefixed name with its PR_ twin. A switch can
 * therefore use only one name per value as a case label. All codes lie in 0x4000 to 0x4013 except
 * PR_Error, which is 0.
 */
public final class Progress
{
/**The transfer has started.*/
public static final int PR_DownloadStarted = 0x4000;
/**The transfer is in progress.*/
public static final int PR_Downloading = 0x4001;
/**Flashing has started.*/
public static final int PR_FlashStarted = 0x4002;
/**Flashing is in progress.*/
public static final int PR_Flashing = 0x4003;
/**Flashing has finished.*/
public static final int PR_FlashFinished = 0x4004;
/**The device has already received it's image on a prior call.*/
public static final int PR_NothingToDo = 0x4005;
/**The transfer has finished.*/
public static final int PR_DownloadFinished = 0x4006;
/**The flash is still running.*/
public static final int PR_FlashStillRunning = 0x4007;
/**The device is requested to bring itself into bootstrap mode.*/
public static final int PR_BringDeviceIntoBootMode = 0x4008;
/**The device is in boot mode.*/
public static final int PR_BootMode = 0x4009;
/**An application running on the device switched to a different communications interface*/
public static final int PR_DeviceChangedInterface = 0x400A;
/**Optional - used for transmitting status percentage complete*/
public static final int PR_Percent = 0x400B;
/**Unknown progress state.*/
public static final int PR_Unknown = 0x400C;
/**An error occured.*/
public static final int PR_Error = 0x0000;
/**Validation is in progress.*/
public static final int PR_Validating = 0x4012;
/**
 * Highest code in use; 0x400D to 0x4011 are assigned further below.
 */
public static final int PR_ImageDone = 0x4013;
/**
 * One past the highest code, so 0x4000 up to PR_Max exclusive spans every code except PR_Error.
 */
public static final int PR_Max = 0x4014;
/**Same value as PR_Percent.*/
public static final int EV_PROGRESS = 0x400B;

/**Configuration has started.*/
public static final int PR_ConfigStarted = 0x400D;
/**Configuration is in progress.*/
public static final int PR_Configuring = 0x400E;
/**Misspelled alias: use PR_Configuring instead*/
public static final int PR_Configering = 0x400E;
/**Configuration has finished.*/
public static final int PR_ConfigFinished = 0x400F;
/**The user or application aborted the operation*/
public static final int PR_Aborted = 0x4010;
/**Notification about the connection obtained or interrupt*/
public static final int PR_ConnectionStatus = 0x4011;

/**The transfer has started.*/
public static final int DownloadStarted = 0x4000;
/**The transfer is in progress.*/
public static final int Downloading = 0x4001;
/**Flashing has started.*/
public static final int FlashStarted = 0x4002;
/**Flashing is in progress.*/
public static final int Flashing = 0x4003;
/**Flashing has finished.*/
public static final int FlashFinished = 0x4004;
/**The device has already received it's image on a prior call.*/
public static final int NothingToDo = 0x4005;
}
