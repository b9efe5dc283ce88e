/*
 * Declares an HttpServlet subclass that overrides nothing, so inherited behaviour applies.
 */
package com.ab.remote;

import javax.servlet.http.HttpServlet;

public class RemoteCallServlet extends HttpServlet {
 
}
