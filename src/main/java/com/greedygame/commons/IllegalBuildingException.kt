package com.greedygame.commons

/** Thrown when a builder lacks an object the built class needs. */
class IllegalBuildingException : RuntimeException("Builder is missing a required object")
