/*
 * Declares ServiceManager, a class with no members, constructor parameters or state.
 */
package app.service

class ServiceManager
