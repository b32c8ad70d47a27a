package honeywell.hedc;

/**
 * Message kinds as plain int codes 0 through 6. Nothing limits a variable to these values, so code
 * reading them may meet others.
 */
public final class MessageDetails
{
/**This condition should not normally occur.*/
public static final int None = 0;

/**The message is unknown and currently not handled.*/
public static final int Unknown = 1;

/**A text message was sent from the device that was not handled in any special way.*/
public static final int Text = 2;

/**A image was sent to the xfer interface.*/
public static final int Image = 3;

/**An image was received but is not valid.*/
public static final int BadImage = 4;

/**The response message reported issued by the device indicates normal response (no error)*/
public static final int CmdResponse = 5;

/**The response message reported issued by the device indicates an (application level) error on completing the command*/
public static final int BadCmdResponse = 6;

}
