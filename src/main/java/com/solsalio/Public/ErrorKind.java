package com.solsalio.Public;

/**
 * Error categories; None means no error occurred.
 */
enum ErrorKind {
	None,
	/**
	 * enviroment not ready
	 */
	EnviromentError, 
	/**
	 * sdcard error
	 */
	SdcardError
}
