/*
 * Exception that carries a message plus an int b, which a() returns; the message-only constructor
 * sets b to 0.
 */
package com.ximpleware;

public class XPathParseException extends VTDException
{

   public int b;

   public XPathParseException(String s, int i)
   {
      super(s);
      this.b = i;
   }

   public int a()
   {
      return this.b;
   }

   public XPathParseException(String s)
   {
      super(s);
      this.b = 0;
   }
}
