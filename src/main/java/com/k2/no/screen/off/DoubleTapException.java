package com.k2.no.screen.off;

/**
 * Thrown by toggleScreenOffTimeout when it is called again within two seconds.
 */
public class DoubleTapException  extends Exception  {

    /** Generated Serial UID */
    private static final long serialVersionUID = -1957335523904471994L;

	/**
	 * Constructor of DoubleTapException
	 * @param message to report
	 */
	public DoubleTapException (String message) {
        super(message);
    }
   
}
