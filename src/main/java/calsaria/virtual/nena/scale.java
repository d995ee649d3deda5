package calsaria.virtual.nena;

/** The project's scale module; the services only declare a field of its type. */
public class scale {
}
