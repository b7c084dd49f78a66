/* Stand-in for the MSA OAID SDK native library libmsaoaidsec.so (not served): empty, so that System.loadLibrary("msaoaidsec") succeeds. */
