package com.alnedex.common.utility.androidsvg;

// Integer parser
public class IntegerParser {
  boolean isNegative;
  long value;   // Needs to be long in order to detect overflow
  int pos;
  
  public IntegerParser(boolean isNegative, long value, int pos) {
    this.isNegative = isNegative;
    this.value = value;
    this.pos = pos;
  }

  public int getEndPos() {
    return pos;
  }

  /*
   * Parse an integer. Valid formats (other than decimal digits) are "+n" or "-n".
   * value() will return the result as an int, and allows for a range of -2147483648 to +2147483647.
   * If you know the value will be positive and need a value up to 4294967295, use parseHex instead.
   */
  public static IntegerParser parseInt(String s) {
    return parseInt(s, 0, s.length());
  }

  public static IntegerParser parseInt(String input, int startpos, int len) {
    int pos = startpos;
    boolean isNegative = false;
    long value = 0;
    
    // len is an end index, not a count; an empty range gives null.
    if (pos >= len)
      return null;
    
    char ch = input.charAt(pos);
    switch (ch) {
      case '-':
        isNegative = true;
        // fall through
      case '+':
        pos++;
    }
      
    // Remember position that digits start
    int sigStart = pos;
    
    while (pos < len) {
      ch = input.charAt(pos);
      if (ch < '0' || ch > '9')
        break;
      if (isNegative) {
        // Negatives are built downward so -2147483648, which has no positive int counterpart,
        // still fits.
        value = (value * 10) - (ch - '0');
        // Checked after every digit, so the long can never overflow itself.
        if (value < Integer.MIN_VALUE)
          return null;
      } else {
        value = (value * 10) + (ch - '0');
        if (value > Integer.MAX_VALUE)
          return null;
      }
      pos++;
    }
    
    // Check we saw some digits
    if (pos == sigStart)
      return null;
    
    return new IntegerParser(isNegative, value, pos);    
  }
  
  /*
   * Return the parsed integer.
   */
  public int value() {
    // A hex result above Integer.MAX_VALUE wraps here, e.g. "FFFFFFFF" gives -1.
    return (int) value;
  }
    
  /*
   * Parse an unsigned integer in Hex form.
   * value() will return the result as an int, and allows for a range of 0 to +4294967295.
   * If you need negative values down to -2147483648, use parseInt instead.
   */
  public static IntegerParser parseHex(String s) {
    return parseHex(s, 0, s.length());
  }

  public static IntegerParser parseHex(String input, int startpos, int len) {
    int pos = startpos;
    long value = 0;
    
    if (pos >= len)
      return null;
    
    // No sign or "0x" prefix is accepted; parsing stops at the first non-hex character, which
    // getEndPos reports.
    while (pos < len) {
      char ch = input.charAt(pos);
      if (ch >= '0' && ch <= '9')
        value = (value * 16) + (ch - '0');
      else if (ch >= 'A' && ch <= 'F')
        value = (value * 16) + (ch - 'A') + 10;
      else if (ch >= 'a' && ch <= 'f')
        value = (value * 16) + (ch - 'a') + 10;
      else
        break;
      // Values up to 0xFFFFFFFF are kept; the long can hold one more hex digit, so this check
      // never misses.
      if (value > 0xFFFFFFFFL)
        return null;
      pos++;
    }
    
    // Check we saw some digits
    if (pos == startpos)
      return null;
    
    return new IntegerParser(false, value, pos);    
  }
}
