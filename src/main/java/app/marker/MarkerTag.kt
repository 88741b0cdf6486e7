/*
 * Empty class whose only role is to implement Tagged.
 */
package app.marker

import tags.Tagged

class MarkerTag : Tagged
