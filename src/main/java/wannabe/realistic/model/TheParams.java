/*
 * Builds a Swing window of parameter controls for a BrdfFlavour panel. Callers mark parameter
 * numbers with setVariables, and init then adds a row for each marked number: a name label, a
 * slider, a text field and a unit label. Some numbers add extra controls, one for a second surface
 * layer and one for combining two BRDFs. Moving a slider or pressing Enter in a field turns the
 * input into one float, copies it to the partner widget and sends it to the panel with
 * setParameter under that number. updateParams goes the other way, reading the panel's values and
 * moving the widgets to match. A row's widget fields stay null until init has built that row.
 */
package wannabe.realistic.model;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.brdf.Combine_BRDF;

/**
 * The index in showParam that builds a row is also the number that row sends to
 * brdfpanel.setParameter; the rows for 21 and 25 send more than one number. So an index has the
 * same meaning in init, in both listeners and in update.
 */
public class TheParams extends JFrame implements WinParam {
  /**
   * Slider positions are integers. Most run 0..100, while sb_roughX and sb_roughY run 0..10000.
   * Every listener maps a position linearly to min + pos/steps*(max-min), using the same min and
   * max that the matching text field clamps to.
   */
  JSlider sb_theta, sb_sigma, sb_tau, sb_lambda, sb_dOmega,
          sb_dTheta, sb_roughS, sb_roughD,
          sb_roughX, sb_roughY, sb_nreal, sb_nimag,
          sb_espec, sb_diff, sb_expon,
          sb_reflecS, sb_reflecD, sb_dist,
          sb_altura,  sb_brillo, sb_smooth,
          sb_metal, sb_anisotrS, sb_anisotrD,
          sb_paramcx, sb_paramcy, sb_paramcz,sb_coslobe;

  /**
   * nl_ fields hold the name labels and ul_ fields the unit labels. initSecondLayer assigns
   * nl_rough, ul_rough, nl_reflec, ul_reflec, nl_anisotr and ul_anisotr again, so once it has run
   * those fields refer to the second-layer labels.
   */
  JLabel nl_theta, nl_sigma, nl_tau, nl_lambda, nl_dOmega, nl_dTheta,
         nl_rough, nl_roughX, nl_roughY, nl_nreal,nl_nimag, nl_espec,
         nl_diff, nl_expon, nl_reflec, nl_dist, nl_altura,  nl_brillo,
         nl_smooth, nl_metal, nl_anisotr, nl_paramcx,nl_paramcy,nl_paramcz,
         nl_coslobe,
         nl_b1, nl_b2,
         ul_theta, ul_sigma, ul_tau, ul_lambda, ul_dOmega, ul_dTheta,
         ul_rough, ul_roughX, ul_roughY, ul_nreal,ul_nimag, ul_espec,
         ul_diff, ul_expon, ul_reflec, ul_dist, ul_altura,  ul_brillo,
         ul_smooth, ul_metal, ul_anisotr, ul_paramcx,ul_paramcy,ul_paramcz,
         ul_coslobe;

  /**
   * Each field shows its value in Float.toString form. The shared TextListener reads it only when
   * the user presses Enter, not on every keystroke.
   */
  JTextField tf_theta, tf_sigma, tf_tau, tf_lambda, tf_dOmega, tf_dTheta,
             tf_roughS, tf_roughD, tf_roughX, tf_roughY, tf_nreal, tf_nimag,
             tf_espec, tf_diff, tf_expon,
             tf_reflecS,tf_reflecD, tf_dist, tf_altura, tf_brillo,
            tf_smooth, tf_metal, tf_anisotrS, tf_anisotrD,
             tf_paramcx, tf_paramcy, tf_paramcz, tf_coslobe;

  // CB doble capa
  JCheckBox cb_layer;
  // RB operaciones
  ButtonGroup buttongroup = new ButtonGroup();
  /**
   * Created and filled by initAritmetica and null until then. Its array index (0, 1 or 2) is the
   * value RadioListener sends as parameter 30.
   */
  JRadioButton rb_operator[];
  // CB Combinador
  JComboBox cb_ins1,cb_ins2;
  // Btn reset
  JButton btn_reset;

  /**
   * Every change is sent here. This panel also supplies the model names, the BRDF arrays and the
   * current values that updateParams reads back.
   */
  BrdfFlavour brdfpanel;
  /**
   * Stays null until init runs. getPreferredSize and getMinimumSize return this field, so it must
   * be set before pack is called.
   */
  Dimension minsize;
  /**
   * One flag per parameter number, 0 to 30. setVariables only ever sets flags to true, and both
   * init and updateParams read them.
   */
  boolean showParam[] = new boolean[31];
  // Listeners
  SliderListener masterSlideListener;
  TextListener masterTextListener;
  RadioListener masterRadioListener;
  ComboListener masterComboListener;
  // Layout
  GridBagConstraints c = new GridBagConstraints();
  Container pane;
  GridBagLayout gridbag = new GridBagLayout();

  public TheParams(BrdfFlavour brdfpanel, String title) {
    setTitle ("BRDF - " + title);
    this.brdfpanel = brdfpanel;
    pane = getContentPane();
    pane.setLayout(gridbag);

    // Closing only hides the frame, so it can be shown again with its widgets and their values
    // intact, and marks it as closed for the next "Parametros" press.
    this.addWindowListener(new TheParamsWindowAdapter(this));

    // One listener of each kind serves every widget of that kind and picks the branch by comparing
    // the event source with the fields. Rows that were never built leave null fields, which simply
    // never match.
    masterSlideListener = new SliderListener();
    masterTextListener = new TextListener();
    masterRadioListener = new RadioListener();
    masterComboListener = new ComboListener();

    // Every component added later stretches to the width of its grid cell, because all rows share
    // c.
    c.fill = GridBagConstraints.HORIZONTAL;
    // All rows start unmarked, so the window stays empty until setVariables marks some numbers.
    for (int i=0; i<showParam.length; i++) {
      showParam[i] = false;	
    }
  }

  /**
   * Marks one parameter and builds the window. The flags add up across calls, and each call to
   * init adds to the pane the rows of every flag set so far.
   */
  public void setVariables(int p0) {
    showParam[p0] = true;
    init();
  }

  /**
   * Same as the one-argument form, with two parameter numbers marked before init runs.
   */
  public void setVariables(int p0, int p1) {
    showParam[p0] = true;
    showParam[p1] = true;
    init();
  }

  /**
   * Three numbers marked, then init, so the rows appear in init's fixed order and not in argument
   * order.
   */
  public void setVariables(int p0, int p1, int p2) {
    showParam[p0] = true;
    showParam[p1] = true;
    showParam[p2] = true;
    init();
  }

  /**
   * Four numbers marked. Any index outside 0..30 throws ArrayIndexOutOfBoundsException before init
   * is reached.
   */
  public void setVariables(int p0, int p1, int p2, int p3) {
    showParam[p0] = true;
    showParam[p1] = true;
    showParam[p2] = true;
    showParam[p3] = true;
    init();
  }

  /**
   * Five numbers marked, then a single init call builds all of their rows.
   */
  public void setVariables(int p0, int p1, int p2, int p3, int p4) {
    showParam[p0] = true;
    showParam[p1] = true;
    showParam[p2] = true;
    showParam[p3] = true;
    showParam[p4] = true;
    init();
  }

  /**
   * Rows appear in the order of these calls. GridBagLayout fills cells in add order, and each row
   * ends with a REMAINDER component. Index 21
   * builds the three second-layer rows (22 to 24) plus the switch, and index 25 builds the Cx, Cy
   * and Cz rows together.
   */
  public void init() {
    if (showParam[0]) initTheta();
    if (showParam[1]) initSigma();
    if (showParam[2]) initTau();
    if (showParam[3]) initLambda();
    if (showParam[4]) initOmega();
    if (showParam[6]) initRough();
    if (showParam[7]) initRoughX();
    if (showParam[8]) initRoughY();
    if (showParam[9]) initReal();
    if (showParam[10]) initImag();
    if (showParam[11]) initEspecular();
    if (showParam[12]) initDifusa();
    if (showParam[13]) initExponente();
    if (showParam[14]) initReflectividad();
    if (showParam[15]) initDistancia();
    if (showParam[16]) initAltura();
    if (showParam[17]) initBrillo();
    if (showParam[18]) initSmooth();
    if (showParam[19]) initMetal();
    if (showParam[20]) initAnisotropia();
    // This one flag builds four parameters: the rows sending 23, 22 and 24, plus the checkbox
    // sending 21.
    if (showParam[21]) initSecondLayer();
    if (showParam[25]) initCosineParams();
    if (showParam[28]) initCosineLobe();
    if (showParam[30]) initAritmetica();

    // Must be assigned before pack, because pack asks for the preferred size and this class
    // returns minsize for it.
    minsize = new Dimension(400, 250);
    // Window.pack sizes the frame from getPreferredSize. Since that returns minsize, the frame
    // opens at 400 by 250 whatever rows were added.
    pack();
  }

  public void initTheta() {
    // The start position is (int)(100*45/89.999) = 50. A slider event at 50 would report
    // 0.5*89.999 = 44.9995, so the field's text "45.0" and the slider agree only approximately.
    sb_theta = new JSlider(0,100, (int)(100.0*(45.0f-0.0f)/(89.999f-0.0f)));
    sb_theta.addChangeListener(masterSlideListener);
    nl_theta = new JLabel("Theta:", JLabel.LEFT);
    tf_theta = new JTextField("45.0", 4);
    tf_theta.addActionListener(masterTextListener);
    ul_theta = new JLabel("deg", JLabel.CENTER);
    // Each row resets gridwidth to 1 so that its first three components each take one cell. The
    // row is closed by the REMAINDER on its unit label.
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(nl_theta,c);
    pane.add(nl_theta);
    // Only the slider column gets horizontal weight. Spare width therefore goes to the sliders,
    // while labels and fields keep their preferred widths.
    c.weightx = 1.0;
    gridbag.setConstraints(sb_theta,c);
    pane.add(sb_theta);
    c.weightx = 0.0;
    gridbag.setConstraints(tf_theta,c);
    pane.add(tf_theta);
    // REMAINDER makes the unit label the last cell of the row, so the next component added starts
    // a new row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_theta,c);
    pane.add(ul_theta);
  }

  public void initSigma() {
    // Start position: 100*0.4/10 = 4.
    sb_sigma = new JSlider(0, 100, (int)(100.0*(0.4f-0.0f)/(10.0f-0.0f)));
    sb_sigma.addChangeListener(masterSlideListener);
    nl_sigma = new JLabel("Sigma:", JLabel.LEFT);
    tf_sigma = new JTextField("0.4", 4);
    tf_sigma.addActionListener(masterTextListener);
    ul_sigma = new JLabel("um", JLabel.CENTER);
    // weightx is not set here, so it carries over from the previous row through the shared c. That
    // is 0.0 after any earlier row ends.
    c.gridwidth = 1;
    gridbag.setConstraints(nl_sigma,c);
    pane.add(nl_sigma);
    gridbag.setConstraints(sb_sigma,c);
    pane.add(sb_sigma);
    gridbag.setConstraints(tf_sigma,c);
    pane.add(tf_sigma);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_sigma,c);
    pane.add(ul_sigma);
  }

  public void initTau() {
    // Start position: 100*1.77/10 = 17.7, truncated to 17, which maps back to 1.7.
    sb_tau = new JSlider(0, 100, (int)(100.0*(1.77f-0.0f)/(10.0f-0.0f)));
    sb_tau.addChangeListener(masterSlideListener);
    nl_tau = new JLabel("Tau:", JLabel.LEFT);
    tf_tau = new JTextField("1.77", 4);
    tf_tau.addActionListener(masterTextListener);
    ul_tau = new JLabel("um", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_tau,c);
    pane.add(nl_tau);
    gridbag.setConstraints(sb_tau,c);
    pane.add(sb_tau);
    gridbag.setConstraints(tf_tau,c);
    pane.add(tf_tau);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_tau,c);
    pane.add(ul_tau);
  }

  public void initLambda() {
    // Start position: (int)(100*(550-380)/(800-380)) = (int)40.48 = 40. Position 40 maps back to
    // 380+0.4*420 = 548.
    sb_lambda = new JSlider(0, 100, (int)(100.0*(550.0f-380.0f)/(800.0f-380.0f)));
    sb_lambda.addChangeListener(masterSlideListener);
    nl_lambda = new JLabel("Lambda:", JLabel.LEFT);
    tf_lambda = new JTextField("550.0", 4);
    tf_lambda.addActionListener(masterTextListener);
    ul_lambda = new JLabel("nm", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_lambda,c);
    pane.add(nl_lambda);
    gridbag.setConstraints(sb_lambda,c);
    pane.add(sb_lambda);
    gridbag.setConstraints(tf_lambda,c);
    pane.add(tf_lambda);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_lambda,c);
    pane.add(ul_lambda);
  }

  public void initOmega() {
    // Start position: (int)(100*0.099/0.999) = (int)9.91 = 9. The lower bound 0.001 keeps dOmega
    // above zero even at position 0.
    sb_dOmega = new JSlider(0, 100, (int)(100.0*(0.1f-0.001f)/(1.0f-0.001f)));
    sb_dOmega.addChangeListener(masterSlideListener);
    nl_dOmega = new JLabel("dOmega:", JLabel.LEFT);
    tf_dOmega = new JTextField("0.1", 4);
    tf_dOmega.addActionListener(masterTextListener);
    ul_dOmega = new JLabel("ster", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_dOmega,c);
    pane.add(nl_dOmega);
    gridbag.setConstraints(sb_dOmega,c);
    pane.add(sb_dOmega);
    gridbag.setConstraints(tf_dOmega,c);
    pane.add(tf_dOmega);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_dOmega,c);
    pane.add(ul_dOmega);
  }

  public void initDTheta() {
    // Start position: (int)(100*0.9/44.9) = 2. This row sends parameter 5.
    sb_dTheta = new JSlider(0, 100, (int)(100.0*(1.0f-0.1f)/(45.0f-0.1f)));
    sb_dTheta.addChangeListener(masterSlideListener);
    nl_dTheta = new JLabel("dTheta:", JLabel.LEFT);
    tf_dTheta = new JTextField("1.0", 4);
    tf_dTheta.addActionListener(masterTextListener);
    ul_dTheta = new JLabel("deg", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_dTheta,c);
    pane.add(nl_dTheta);
    gridbag.setConstraints(sb_dTheta,c);
    pane.add(sb_dTheta);
    gridbag.setConstraints(tf_dTheta,c);
    pane.add(tf_dTheta);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_dTheta,c);
    pane.add(ul_dTheta);
  }

  public void initReflectividad() {
    // Start position 40. This is the single-layer reflectivity and sends parameter 14. The
    // second-layer one in initSecondLayer sends 22.
    sb_reflecS = new JSlider(0, 100, (int)(100.0*(0.4f-0.0f)/(1.0f-0.0f)));
    sb_reflecS.addChangeListener(masterSlideListener);
    nl_reflec = new JLabel("Reflectividad:", JLabel.LEFT);
    tf_reflecS = new JTextField("0.4", 4);
    tf_reflecS.addActionListener(masterTextListener);
    ul_reflec = new JLabel("*", JLabel.CENTER);
    // Resets weightx, gridwidth and gridheight itself instead of relying on what the previous row
    // left in c.
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    c.gridwidth = 1;
    gridbag.setConstraints(nl_reflec,c);
    pane.add(nl_reflec);
    gridbag.setConstraints(sb_reflecS,c);
    pane.add(sb_reflecS);
    gridbag.setConstraints(tf_reflecS,c);
    pane.add(tf_reflecS);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_reflec,c);
    pane.add(ul_reflec);
  }

  public void initExponente() {
    // Start position: 100*50/250 = 20. Each step is 2.5 here, because the range 0..250 is spread
    // over 100 positions.
    sb_expon = new JSlider(0, 100, (int)(100.0*(50.0f-0.0f)/(250.0f-0.0f)));
    sb_expon.addChangeListener(masterSlideListener);
    nl_expon = new JLabel("Exponente:", JLabel.LEFT);
    tf_expon = new JTextField("50.0", 4);
    tf_expon.addActionListener(masterTextListener);
    ul_expon = new JLabel("*", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    gridbag.setConstraints(nl_expon,c);
    pane.add(nl_expon);
    c.weightx=1.0;
    gridbag.setConstraints(sb_expon,c);
    pane.add(sb_expon);
    c.weightx=0.0;
    gridbag.setConstraints(tf_expon,c);
    pane.add(tf_expon);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_expon,c);
    pane.add(ul_expon);
  }

  public void initEspecular() {
    // Start position 40, from 0.4 on the 0..1 range.
    sb_espec = new JSlider(0, 100, (int)(100.0*(0.4f-0.0f)/(1.0f-0.0f)));
    sb_espec.addChangeListener(masterSlideListener);
    nl_espec = new JLabel("Especular:", JLabel.LEFT);
    tf_espec = new JTextField("0.4", 4);
    tf_espec.addActionListener(masterTextListener);
    ul_espec = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_espec,c);
    pane.add(nl_espec);
    gridbag.setConstraints(sb_espec,c);
    pane.add(sb_espec);
    gridbag.setConstraints(tf_espec,c);
    pane.add(tf_espec);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_espec,c);
    pane.add(ul_espec);
  }

  public void initDifusa() {
    // Start position 60. Parameter 12 is sent independently of parameter 11; nothing here links
    // the two values.
    sb_diff = new JSlider(0, 100, (int)(100.0*(0.6f-0.0f)/(1.0f-0.0f)));
    sb_diff.addChangeListener(masterSlideListener);
    nl_diff = new JLabel("Difuso:", JLabel.LEFT);
    tf_diff = new JTextField("0.6", 4);
    tf_diff.addActionListener(masterTextListener);
    ul_diff = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_diff,c);
    pane.add(nl_diff);
    gridbag.setConstraints(sb_diff,c);
    pane.add(sb_diff);
    gridbag.setConstraints(tf_diff,c);
    pane.add(tf_diff);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_diff,c);
    pane.add(ul_diff);
  }

  public void initRough() {
    // The start value 1.0 is the top of the range, so the slider starts at position 100.
    sb_roughS = new JSlider(0, 100, (int)(100.0*(1.0f-0.0f)/(1.0f-0.0f)));
    sb_roughS.addChangeListener(masterSlideListener);
    nl_rough = new JLabel("Rugosidad:", JLabel.LEFT);
    tf_roughS = new JTextField("1.0", 4);
    tf_roughS.addActionListener(masterTextListener);
    ul_rough = new JLabel("*", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    gridbag.setConstraints(nl_rough,c);
    pane.add(nl_rough);
    c.weightx=1.0;
    gridbag.setConstraints(sb_roughS,c);
    pane.add(sb_roughS);
    c.weightx=0.0;
    gridbag.setConstraints(tf_roughS,c);
    pane.add(tf_roughS);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_rough,c);
    pane.add(ul_rough);
  }

  public void initReal() {
    // Start position: (int)(100*8/14) = (int)57.14 = 57. That maps back to -4+0.57*14 = 3.98
    // rather than 4.0.
    sb_nreal = new JSlider(0, 100, (int)(100.0*(4.0f-(-4.0f))/(10.0f-(-4.0f))));
    sb_nreal.addChangeListener(masterSlideListener);
    nl_nreal = new JLabel("N (real):", JLabel.LEFT);
    tf_nreal = new JTextField("4.0", 4);
    tf_nreal.addActionListener(masterTextListener);
    ul_nreal = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_nreal,c);
    pane.add(nl_nreal);
    gridbag.setConstraints(sb_nreal,c);
    pane.add(sb_nreal);
    gridbag.setConstraints(tf_nreal,c);
    pane.add(tf_nreal);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_nreal,c);
    pane.add(ul_nreal);
  }

  public void initImag() {
    // Same range and start as the real part: position 57 for the value 4.0.
    sb_nimag = new JSlider(0, 100, (int)(100.0*(4.0f-(-4.0f))/(10.0f-(-4.0f))));
    sb_nimag.addChangeListener(masterSlideListener);
    nl_nimag = new JLabel("N (imag):", JLabel.LEFT);
    tf_nimag = new JTextField("4.0", 4);
    tf_nimag.addActionListener(masterTextListener);
    ul_nimag = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_nimag,c);
    pane.add(nl_nimag);
    gridbag.setConstraints(sb_nimag,c);
    pane.add(sb_nimag);
    gridbag.setConstraints(tf_nimag,c);
    pane.add(tf_nimag);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_nimag,c);
    pane.add(ul_nimag);
  }

  public void initRoughX() {
    // Uses 10000 positions, giving steps of 0.0001 instead of 0.01. The start value 0.05 becomes
    // position 500, and the listeners must divide and multiply by 10000 to match.
    sb_roughX = new JSlider(0, 10000, (int)(10000.0*(0.05f-0.0f)/(1.0f-0.0f)));
    sb_roughX.addChangeListener(masterSlideListener);
    nl_roughX = new JLabel("Rug.X:", JLabel.LEFT);
    tf_roughX = new JTextField("0.05", 4);
    tf_roughX.addActionListener(masterTextListener);
    ul_roughX = new JLabel("*", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    gridbag.setConstraints(nl_roughX,c);
    pane.add(nl_roughX);
    c.weightx=1.0;
    gridbag.setConstraints(sb_roughX,c);
    pane.add(sb_roughX);
    c.weightx=0.0;
    gridbag.setConstraints(tf_roughX,c);
    pane.add(tf_roughX);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_roughX,c);
    pane.add(ul_roughX);
  }

  public void initRoughY() {
    // Start position 3000 on the 0..10000 scale, for 0.3.
    sb_roughY = new JSlider(0, 10000, (int)(10000.0*(0.3f-0.0f)/(1.0f-0.0f)));
    sb_roughY.addChangeListener(masterSlideListener);
    nl_roughY = new JLabel("Rug.Y:", JLabel.LEFT);
    tf_roughY = new JTextField("0.3", 4);
    tf_roughY.addActionListener(masterTextListener);
    ul_roughY = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_roughY,c);
    pane.add(nl_roughY);
    gridbag.setConstraints(sb_roughY,c);
    pane.add(sb_roughY);
    gridbag.setConstraints(tf_roughY,c);
    pane.add(tf_roughY);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_roughY,c);
    pane.add(ul_roughY);
  }

  public void initDistancia() {
    // Start position: 100*2/10 = 20. Each step is 0.1.
    sb_dist = new JSlider(0, 100, (int)(100.0*(2.0f-0.0f)/(10.0f-0.0f)));
    sb_dist.addChangeListener(masterSlideListener);
    nl_dist = new JLabel("Distancia:", JLabel.LEFT);
    tf_dist = new JTextField("2.0", 4);
    tf_dist.addActionListener(masterTextListener);
    ul_dist = new JLabel("*", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    gridbag.setConstraints(nl_dist,c);
    pane.add(nl_dist);
    c.weightx=1.0;
    gridbag.setConstraints(sb_dist,c);
    pane.add(sb_dist);
    c.weightx=0.0;
    gridbag.setConstraints(tf_dist,c);
    pane.add(tf_dist);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_dist,c);
    pane.add(ul_dist);
  }

  public void initAltura() {
    // 0.01f is slightly below 0.01, so 100*0.01f comes out as 0.99999997 and truncates to 0. The
    // slider therefore starts at position 0 while the field shows 0.01.
    sb_altura = new JSlider(0, 100, (int)(100.0*(0.01f-0.0f)/(1.0f-0.0f)));
    sb_altura.addChangeListener(masterSlideListener);
    nl_altura = new JLabel("Altura:", JLabel.LEFT);
    tf_altura = new JTextField("0.01", 4);
    tf_altura.addActionListener(masterTextListener);
    ul_altura = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_altura,c);
    pane.add(nl_altura);
    gridbag.setConstraints(sb_altura,c);
    pane.add(sb_altura);
    gridbag.setConstraints(tf_altura,c);
    pane.add(tf_altura);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_altura,c);
    pane.add(ul_altura);
  }

  public void initBrillo() {
    // Start position: 100*10/250 = 4. Each step is 2.5 on the 0..250 range.
    sb_brillo = new JSlider(0, 100, (int)(100.0*(10.0f-0.0f)/(250.0f-0.0f)));
    sb_brillo.addChangeListener(masterSlideListener);
    nl_brillo = new JLabel("Brillo:", JLabel.LEFT);
    tf_brillo = new JTextField("10.0", 4);
    tf_brillo.addActionListener(masterTextListener);
    ul_brillo = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_brillo,c);
    pane.add(nl_brillo);
    gridbag.setConstraints(sb_brillo,c);
    pane.add(sb_brillo);
    gridbag.setConstraints(tf_brillo,c);
    pane.add(tf_brillo);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_brillo,c);
    pane.add(ul_brillo);
  }

 public void initSmooth() {
    // Start position 75, from the exact float 0.75.
    sb_smooth = new JSlider(0, 100, (int)(100.0*(0.75f-0.0f)/(1.0f-0.0f)));
    sb_smooth.addChangeListener(masterSlideListener);
    nl_smooth = new JLabel("Smoothness:", JLabel.LEFT);
    tf_smooth = new JTextField("0.75", 4);
    tf_smooth.addActionListener(masterTextListener);
    ul_smooth = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_smooth,c);
    pane.add(nl_smooth);
    gridbag.setConstraints(sb_smooth,c);
    pane.add(sb_smooth);
    gridbag.setConstraints(tf_smooth,c);
    pane.add(tf_smooth);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_smooth,c);
    pane.add(ul_smooth);
 }

   public void initMetal() {
    // Start position 50, from 0.5.
    sb_metal = new JSlider(0, 100, (int)(100.0*(0.5f-0.0f)/(1.0f-0.0f)));
    sb_metal.addChangeListener(masterSlideListener);
    nl_metal = new JLabel("Metalness:", JLabel.LEFT);
    tf_metal = new JTextField("0.5", 4);
    tf_metal.addActionListener(masterTextListener);
    ul_metal = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_metal,c);
    pane.add(nl_metal);
    gridbag.setConstraints(sb_metal,c);
    pane.add(sb_metal);
    gridbag.setConstraints(tf_metal,c);
    pane.add(tf_metal);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_metal,c);
    pane.add(ul_metal);
   }

  public void initAnisotropia() {
    // The single-layer anisotropy row, sending 20. Its start position is 20.
    sb_anisotrS = new JSlider(0, 100, (int)(100.0*(0.2f-0.0f)/(1.0f-0.0f)));
    sb_anisotrS.addChangeListener(masterSlideListener);
    nl_anisotr = new JLabel("Anisotropia:", JLabel.LEFT);
    tf_anisotrS = new JTextField("0.2", 4);
    tf_anisotrS.addActionListener(masterTextListener);
    ul_anisotr = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_anisotr,c);
    pane.add(nl_anisotr);
    gridbag.setConstraints(sb_anisotrS,c);
    pane.add(sb_anisotrS);
    gridbag.setConstraints(tf_anisotrS,c);
    pane.add(tf_anisotrS);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_anisotr,c);
    pane.add(ul_anisotr);
  }

  public void initSecondLayer() {
    // The second-layer widgets start disabled and match the unchecked box. Only cb_layer's
    // listener turns them on. Their own listeners send 22 to 24, even though the box state is sent
    // separately as 21.
    sb_roughD = new JSlider(0, 100, (int)(100.0*(1.0f-0.0f)/(1.0f-0.0f)));
    sb_roughD.addChangeListener(masterSlideListener);
    sb_roughD.setEnabled(false);
    // This replaces the label references made by initRough. Those earlier labels stay in the pane,
    // but these fields now point at the second-layer row.
    nl_rough = new JLabel("Rugosidad:", JLabel.LEFT);
    tf_roughD = new JTextField("1.0", 4);
    tf_roughD.addActionListener(masterTextListener);
    tf_roughD.setEnabled(false);
    ul_rough = new JLabel("D", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    gridbag.setConstraints(nl_rough,c);
    pane.add(nl_rough);
    c.weightx=1.0;
    gridbag.setConstraints(sb_roughD,c);
    pane.add(sb_roughD);
    c.weightx=0.0;
    gridbag.setConstraints(tf_roughD,c);
    pane.add(tf_roughD);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_rough,c);
    pane.add(ul_rough);

    // This second row sends parameter 22, while the roughness row above sends 23. The build order
    // does not follow the parameter numbers.
    sb_reflecD = new JSlider(0, 100, (int)(100.0*(0.4f-0.0f)/(1.0f-0.0f)));
    sb_reflecD.addChangeListener(masterSlideListener);
    sb_reflecD.setEnabled(false);
    nl_reflec = new JLabel("Reflectividad:", JLabel.LEFT);
    tf_reflecD = new JTextField("0.4", 4);
    tf_reflecD.addActionListener(masterTextListener);
    tf_reflecD.setEnabled(false);
    ul_reflec = new JLabel("D", JLabel.CENTER);
    c.weightx=0.0;
    c.gridwidth=1;
    c.gridheight=1;
    c.gridwidth = 1;
    gridbag.setConstraints(nl_reflec,c);
    pane.add(nl_reflec);
    gridbag.setConstraints(sb_reflecD,c);
    pane.add(sb_reflecD);
    gridbag.setConstraints(tf_reflecD,c);
    pane.add(tf_reflecD);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_reflec,c);
    pane.add(ul_reflec);

    // The third second-layer row sends 24 and starts at position 20.
    sb_anisotrD = new JSlider(0, 100, (int)(100.0*(0.2f-0.0f)/(1.0f-0.0f)));
    sb_anisotrD.addChangeListener(masterSlideListener);
    sb_anisotrD.setEnabled(false);
    nl_anisotr = new JLabel("Anisotropia:", JLabel.LEFT);
    tf_anisotrD = new JTextField("0.2", 4);
    tf_anisotrD.addActionListener(masterTextListener);
    tf_anisotrD.setEnabled(false);
    ul_anisotr = new JLabel("D", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_anisotr,c);
    pane.add(nl_anisotr);
    gridbag.setConstraints(sb_anisotrD,c);
    pane.add(sb_anisotrD);
    gridbag.setConstraints(tf_anisotrD,c);
    pane.add(tf_anisotrD);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_anisotr,c);
    pane.add(ul_anisotr);

    // This row holds only two components with gridwidth 1 and no REMAINDER. Whatever init adds
    // next continues on the same grid row.
    JLabel name = new JLabel("Superficie:  ", JLabel.LEFT);
    cb_layer = new JCheckBox("Doble", false);
    // A ChangeListener on a check box runs on every change of the button model, including rollover
    // and press, not only on selection. So parameter 21 may be sent several times with the same
    // value.
    cb_layer.addChangeListener( new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
	// Enabling follows the selected state every time, so all six second-layer widgets stay in step
	// with the box.
	boolean en = cb_layer.isSelected();
	sb_roughD.setEnabled(en);
	tf_roughD.setEnabled(en);
	sb_reflecD.setEnabled(en);
	tf_reflecD.setEnabled(en);
	sb_anisotrD.setEnabled(en);
	tf_anisotrD.setEnabled(en);
  // The layer switch is sent as 1 for checked and -1 for unchecked, not as 0 and 1.
  if (en) brdfpanel.setParameter(21, 1);
  else brdfpanel.setParameter(21, -1);
      }
    });
    c.gridwidth = 1;
    gridbag.setConstraints(name, c);
    pane.add(name);
    gridbag.setConstraints(cb_layer, c);
    pane.add(cb_layer);
  }

  public void initCosineParams() {
    // Start position: 5.2f is just under 5.2, so 100*5.2f/10 truncates to 51. Position 51 maps
    // back to about 0.1 rather than 0.2.
    sb_paramcx = new JSlider(0, 100, (int)(100.0*(0.2f-(-5.0f))/(5.0f-(-5.0f))));
    sb_paramcx.addChangeListener(masterSlideListener);
    nl_paramcx = new JLabel("Cx:", JLabel.LEFT);
    tf_paramcx = new JTextField("0.2", 4);
    tf_paramcx.addActionListener(masterTextListener);
    ul_paramcx = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_paramcx,c);
    pane.add(nl_paramcx);
    gridbag.setConstraints(sb_paramcx,c);
    pane.add(sb_paramcx);
    gridbag.setConstraints(tf_paramcx,c);
    pane.add(tf_paramcx);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_paramcx,c);
    pane.add(ul_paramcx);
    // Cy repeats Cx's range of -5..5 and its start value, and sends 26.
    sb_paramcy = new JSlider(0, 100, (int)(100.0*(0.2f-(-5.0f))/(5.0f-(-5.0f))));
    sb_paramcy.addChangeListener(masterSlideListener);
    nl_paramcy = new JLabel("Cy:", JLabel.LEFT);
    tf_paramcy = new JTextField("0.2", 4);
    tf_paramcy.addActionListener(masterTextListener);
    ul_paramcy = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_paramcy,c);
    pane.add(nl_paramcy);
    gridbag.setConstraints(sb_paramcy,c);
    pane.add(sb_paramcy);
    gridbag.setConstraints(tf_paramcy,c);
    pane.add(tf_paramcy);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_paramcy,c);
    pane.add(ul_paramcy);
    // Cz sends 27. All three rows are built under flag 25 alone, but update refreshes Cy and Cz
    // only if flags 26 and 27 are also set.
    sb_paramcz = new JSlider(0, 100, (int)(100.0*(0.2f-(-5.0f))/(5.0f-(-5.0f))));
    sb_paramcz.addChangeListener(masterSlideListener);
    nl_paramcz = new JLabel("Cz:", JLabel.LEFT);
    tf_paramcz = new JTextField("0.2", 4);
    tf_paramcz.addActionListener(masterTextListener);
    ul_paramcz = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_paramcz,c);
    pane.add(nl_paramcz);
    gridbag.setConstraints(sb_paramcz,c);
    pane.add(sb_paramcz);
    gridbag.setConstraints(tf_paramcz,c);
    pane.add(tf_paramcz);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_paramcz,c);
    pane.add(ul_paramcz);
  }

  public void initCosineLobe() {
    // Start position: 100*20/50 = 40. Its name label reads "Exponente:" like the exponent row, but
    // this row sends 28, not 13.
    sb_coslobe = new JSlider(0, 100, (int)(100.0*(20.0f-0.0f)/(50.0f-0.0f)));
    sb_coslobe.addChangeListener(masterSlideListener);
    nl_coslobe = new JLabel("Exponente:", JLabel.LEFT);
    tf_coslobe = new JTextField("20.0", 4);
    tf_coslobe.addActionListener(masterTextListener);
    ul_coslobe = new JLabel("*", JLabel.CENTER);
    c.gridwidth = 1;
    gridbag.setConstraints(nl_coslobe,c);
    pane.add(nl_coslobe);
    gridbag.setConstraints(sb_coslobe,c);
    pane.add(sb_coslobe);
    gridbag.setConstraints(tf_coslobe,c);
    pane.add(tf_coslobe);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(ul_coslobe,c);
    pane.add(ul_coslobe);
  }

  public void initAritmetica() {
    // Builds the BRDF combiner: two combo boxes that pick the operands and three radio buttons
    // that pick the operation.
    nl_b1 = new JLabel("BRDF 1: ", JLabel.LEFT);
    nl_b2 = new JLabel("BRDF 2: ", JLabel.LEFT);
    JLabel nl_op = new JLabel("Operacion a realizar:", JLabel.LEFT);

    // The listener is attached before the items are added, so it is already in place when the box
    // receives its first item.
    cb_ins1 = new JComboBox();
    cb_ins1.addActionListener(masterComboListener);
    cb_ins2 = new JComboBox();
    cb_ins2.addActionListener(masterComboListener);
    // Both boxes list brdfpanel.frName in model order. ComboListener needs each name to contain a
    // colon.
    int nMODELS = BrdfFlavour.nMODELS;
    for(int i=0; i<nMODELS; i++) {
      cb_ins1.addItem(brdfpanel.frName[i]);
      cb_ins2.addItem(brdfpanel.frName[i]);
    }
    // gridwidth here is whatever the previous row left in c. After any earlier row that is
    // REMAINDER, so each of these five components takes a whole row. If this is the only row,
    // gridwidth is 1 and they sit side by side.
    gridbag.setConstraints(nl_b1,c); pane.add(nl_b1);
    gridbag.setConstraints(cb_ins1,c); pane.add(cb_ins1);
    gridbag.setConstraints(nl_b2,c); pane.add(nl_b2);
    gridbag.setConstraints(cb_ins2,c); pane.add(cb_ins2);
    gridbag.setConstraints(nl_op,c); pane.add(nl_op);

    // The three buttons share one grid row, because gridwidth is set to 1 and nothing closes the
    // row.
    rb_operator = new JRadioButton[3];
    rb_operator[0] = new JRadioButton("Suma");
    rb_operator[1] = new JRadioButton("Diferencia");
    rb_operator[2] = new JRadioButton("Diferencia Absoluta");
    for (int i=0; i<3; i++) {
      // Setting gridwidth before each add keeps the buttons in adjacent cells.
      c.gridwidth = 1;
      gridbag.setConstraints(rb_operator[i],c);
      pane.add(rb_operator[i]);
      rb_operator[i].addActionListener(masterRadioListener);
      buttongroup.add(rb_operator[i]);
      // No operator is selected at first, so parameter 30 is sent only after the user clicks a
      // button.
      rb_operator[i].setSelected(false);
    }
  }

  public Dimension getPreferredSize() {
    // Preferred size is tied to the fixed minimum, which makes pack produce a 400 by 250 frame.
    return getMinimumSize();
  }

  public synchronized Dimension getMinimumSize() {
    // Returns null until init has run.
    return minsize;
  }

  public void setParameter(int which, float value) {
    // Only prints the pair to standard output. No widget changes, and nothing is sent to
    // brdfpanel.
    System.out.println("param "+which+" con "+value);
  }

  /**
   * Turns a slider position into a parameter value, writes it into the matching text field and
   * sends it to brdfpanel. The branch is chosen by comparing the event source with each slider
   * field.
   */
  class SliderListener implements ChangeListener {
    public void stateChanged(ChangeEvent e) {
      // Every slider in this window registers this listener, so the cast to JSlider always
      // succeeds.
      JSlider source = (JSlider)e.getSource();
      float raw, angle, val;

      // Parte ANGULO DE INCIDENCIA
      if (source == sb_theta) {
        // The value is the row's minimum plus position/100 times the range. For theta, position 50
        // gives 0+0.5*89.999 = 44.9995.
        raw = (float)sb_theta.getValue();
        angle = 0.0f +
              (raw/100)*(89.999f-0.0f);
        tf_theta.setText(Float.toString(angle));
        brdfpanel.setParameter(0, angle);
      }
      // Parte SIGMA
      else if (source == sb_sigma) {
        raw = (float)sb_sigma.getValue();
        val = 0.0f +
              (raw/100)*(10.0f-0.0f);
        tf_sigma.setText(Float.toString(val));
        brdfpanel.setParameter(1, val);
      }
      // Parte TAU
      else if (source == sb_tau) {
        raw = (float)sb_tau.getValue();
        val = 0.0f +
              (raw/100)*(10.0f-0.0f);
        tf_tau.setText(Float.toString(val));
        brdfpanel.setParameter(2, val);
      }
      // Parte LAMBDA
      else if (source == sb_lambda) {
        raw = (float)sb_lambda.getValue();
        // The lambda mapping starts at 380, not 0. Position 40 gives 380+0.4*420 = 548.
        val = 380.0f +
              (raw/100)*(800.0f-380.0f);
        tf_lambda.setText(Float.toString(val));
        brdfpanel.setParameter(3, val);
      }
      // Parte DOMEGA
      else if (source == sb_dOmega) {
        raw = (float)sb_dOmega.getValue();
        // Position 0 gives 0.001, the smallest value this row can send.
        val = 0.001f +
              (raw/100)*(1.0f-0.001f);
        tf_dOmega.setText(Float.toString(val));
        brdfpanel.setParameter(4, val);
      }
      // Parte DTHETA
      else if (source == sb_dTheta) {
        raw = (float)sb_dTheta.getValue();
        val = 0.1f +
              (raw/100)*(45.0f-0.1f);
        tf_dTheta.setText(Float.toString(val));
        brdfpanel.setParameter(5, val);
      }
      // Parte REFLECTIVIDAD
      else if (source == sb_reflecS) {
        raw = (float)sb_reflecS.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_reflecS.setText(Float.toString(val));
        brdfpanel.setParameter(14, val);
      }
      // Parte REFLECTIVIDAD (doble capa)
      else if (source == sb_reflecD) {
        raw = (float)sb_reflecD.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_reflecD.setText(Float.toString(val));
        // The second-layer reflectivity slider sends 22, separate from the 14 sent by sb_reflecS.
        brdfpanel.setParameter(22, val);
      }
      // Parte EXPONENTE
      else if (source == sb_expon) {
        raw = (float)sb_expon.getValue();
        val = 0.0f +
              (raw/100)*(250.0f-0.0f);
        tf_expon.setText(Float.toString(val));
        brdfpanel.setParameter(13, val);
      }
      // Parte ESPECULAR
      else if (source == sb_espec) {
        raw = (float)sb_espec.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_espec.setText(Float.toString(val));
        brdfpanel.setParameter(11, val);
      }
      // Parte DIFUSA
      else if (source == sb_diff) {
        raw = (float)sb_diff.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_diff.setText(Float.toString(val));
        brdfpanel.setParameter(12, val);
      }
      // Parte RUGOSIDAD
      else if (source == sb_roughS) {
        raw = (float)sb_roughS.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_roughS.setText(Float.toString(val));
        brdfpanel.setParameter(6, val);
      }
      // Parte RUGOSIDAD (doble capa)
      else if (source == sb_roughD) {
        // The second-layer roughness slider sends 23.
        raw = (float)sb_roughD.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_roughD.setText(Float.toString(val));
        brdfpanel.setParameter(23, val);
      }
      // Parte REAL
      else if (source == sb_nreal) {
        raw = (float)sb_nreal.getValue();
        // Position 57 gives -4+0.57*14 = 3.98, and position 100 gives 10.
        val = -4.0f +
              (raw/100)*(10.0f-(-4.0f));
        tf_nreal.setText(Float.toString(val));
        brdfpanel.setParameter(9, val);
      }
      // Parte IMAGINARIA
      else if (source == sb_nimag) {
        raw = (float)sb_nimag.getValue();
        val = -4.0f +
              (raw/100)*(10.0f-(-4.0f));
        tf_nimag.setText(Float.toString(val));
        brdfpanel.setParameter(10, val);
      }
      // Parte RUG_X
      else if (source == sb_roughX) {
        raw = (float)sb_roughX.getValue();
        // Divides by 10000 to match this slider's scale. Position 500 gives 0.05.
        val = 0.0f +
              (raw/10000)*(1.0f-0.0f);
      	tf_roughX.setText(Float.toString(val));
      	brdfpanel.setParameter(7, val);
      }
      // Parte RUG_Y
      else if (source == sb_roughY) {
        raw = (float)sb_roughY.getValue();
        val = 0.0f +
              (raw/10000)*(1.0f-0.0f);
        tf_roughY.setText(Float.toString(val));
	      brdfpanel.setParameter(8, val);
      }
      // Parte DISTANCIA
      else if (source == sb_dist) {
        raw = (float)sb_dist.getValue();
        val = 0.0f +
              (raw/100)*(10.0f-0.0f);
        tf_dist.setText(Float.toString(val));
        brdfpanel.setParameter(15, val);
      }
      // Parte ALTURA
      else if (source == sb_altura) {
        raw = (float)sb_altura.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_altura.setText(Float.toString(val));
        brdfpanel.setParameter(16, val);
      }
      // Parte BRILLO
      else if (source == sb_brillo) {
        raw = (float)sb_brillo.getValue();
        val = 0.0f +
              (raw/100)*(250.0f-0.0f);
        tf_brillo.setText(Float.toString(val));
        brdfpanel.setParameter(17, val);
      }
      // Parte SMOOTH
      else if (source == sb_smooth) {
        raw = (float)sb_smooth.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_smooth.setText(Float.toString(val));
        brdfpanel.setParameter(18, val);
      }
      // Parte METAL
      else if (source == sb_metal) {
        raw = (float)sb_metal.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_metal.setText(Float.toString(val));
        brdfpanel.setParameter(19, val);
      }
      // Parte ANISOTROPIA (doble capa)
      else if (source == sb_anisotrD) {
        raw = (float)sb_anisotrD.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_anisotrD.setText(Float.toString(val));
        brdfpanel.setParameter(24, val);
      }
      // Parte ANISOTROPIA
      else if (source == sb_anisotrS) {
        raw = (float)sb_anisotrS.getValue();
        val = 0.0f +
              (raw/100)*(1.0f-0.0f);
        tf_anisotrS.setText(Float.toString(val));
        brdfpanel.setParameter(20, val);
      }
      // Parte PARAM CX
      else if (source == sb_paramcx) {
        raw = (float)sb_paramcx.getValue();
        // Position 51 gives -5+0.51*10, about 0.1, and position 0 gives -5.
        val = -5.0f +
              (raw/100)*(5.0f-(-5.0f));
        tf_paramcx.setText(Float.toString(val));
        brdfpanel.setParameter(25, val);
      }
      // Parte PARAM CY
      else if (source == sb_paramcy) {
        raw = (float)sb_paramcy.getValue();
        val = -5.0f +
              (raw/100)*(5.0f-(-5.0f));
        tf_paramcy.setText(Float.toString(val));
        brdfpanel.setParameter(26, val);
      }
      // Parte PARAM CZ
      else if (source == sb_paramcz) {
        raw = (float)sb_paramcz.getValue();
        val = -5.0f +
              (raw/100)*(5.0f-(-5.0f));
        tf_paramcz.setText(Float.toString(val));
        brdfpanel.setParameter(27, val);
      }
      // Parte COSINE LOBE
      else if (source == sb_coslobe) {
        raw = (float)sb_coslobe.getValue();
        val = 0.0f +
              (raw/100)*(50.0f-0.0f);
        tf_coslobe.setText(Float.toString(val));
        brdfpanel.setParameter(28, val);
      }
    }
  }

  /**
   * Reads the typed text when Enter is pressed and clamps it to the row's range. It then writes
   * the clamped value back, moves the slider and sends the value to brdfpanel under the row's
   * number.
   */
  class TextListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Only the text fields of the built rows register this listener.
      JTextField source = (JTextField)e.getSource();
      String str = source.getText();
      // Every branch assigns a new value to val before using it, so this zero only satisfies the
      // compiler.
      float val = 0;

      // Parte ANGULO DE INCIDENCIA
      if (source == tf_theta) {
        // Text that cannot be parsed becomes the row's lower bound; in every branch the fallback
        // equals the value of the first clamp. Text that parses to NaN passes both clamps, because
        // Math.max and Math.min return NaN.
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        // The lower bound comes before the upper one. Input -3 becomes 0 and input 120 becomes
        // 89.999.
        val = Math.max(val, 0.0f);
        val = Math.min(val, 89.999f);
        tf_theta.setText(Float.toString(val));
        // JSlider.setValue fires a ChangeEvent when the position changes, so SliderListener runs
        // first. It overwrites the field with the rounded value and sends that value. Typing 30
        // gives position 33, so the field shows about 29.7.
        sb_theta.setValue((int)(100.0*(val - 0.0f)/
                                    (89.999f-0.0f)));
        // This call comes after the slider listener has run, so brdfpanel ends with the exact
        // typed value, 30.0 in the example, while the field shows the rounded one.
        brdfpanel.setParameter(0, val);
      }
      // Parte SIGMA
      else if (source == tf_sigma) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 10.0f);
        tf_sigma.setText(Float.toString(val));
        sb_sigma.setValue((int)(100.0*(val - 0.0f)/
                                     (10.0f-0.0f)));
        brdfpanel.setParameter(1, val);
      }
      // Parte TAU
      else if (source == tf_tau) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 10.0f);
        tf_tau.setText(Float.toString(val));
        sb_tau.setValue((int)(100.0*(val - 0.0f)/
                                   (10.0f-0.0f)));
        brdfpanel.setParameter(2, val);
      }
      // Parte LAMBDA
      else if (source == tf_lambda) {
        // The fallback and lower bound here are 380, not 0, so unparsable text gives 380 and
        // position 0.
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 380; }
        val = Math.max(val, 380.0f);
        val = Math.min(val, 800.0f);
        tf_lambda.setText(Float.toString(val));
        sb_lambda.setValue((int)(100.0*(val - 380.0f)/
                                      (800.0f-380.0f)));
        brdfpanel.setParameter(3, val);
      }
      // Parte DOMEGA
      else if (source == tf_dOmega) {
        // The fallback is 0.001 to match the lower bound, so dOmega never reaches zero.
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0.001f; }
        val = Math.max(val, 0.001f);
        val = Math.min(val, 1.0f);
        tf_dOmega.setText(Float.toString(val));
        sb_dOmega.setValue((int)(100.0*(val - 0.001f)/
                                      (1.0f-0.001f)));
        brdfpanel.setParameter(4, val);
      }
      // Parte DTHETA
      else if (source == tf_dTheta) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0.1f; }
        val = Math.max(val, 0.1f);
        val = Math.min(val, 45.0f);
        tf_dTheta.setText(Float.toString(val));
        sb_dTheta.setValue((int)(100.0*(val - 0.1f)/
                                      (45.0f-0.1f)));
        brdfpanel.setParameter(5, val);
      }
      // Parte REFLECTIVIDAD
      else if (source == tf_reflecS) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_reflecS.setText(Float.toString(val));
        sb_reflecS.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(14, val);
      }
      // Parte REFLECTIVIDAD (doble capa)
      else if (source == tf_reflecD) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_reflecD.setText(Float.toString(val));
        sb_reflecD.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(22, val);
      }
      // Parte EXPONENTE
      else if (source == tf_expon) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 250.0f);
        tf_expon.setText(Float.toString(val));
        sb_expon.setValue((int)(100.0*(val - 0.0f)/
                                      (250.0f-0.0f)));
        brdfpanel.setParameter(13, val);
      }
      // Parte ESPECULAR
      else if (source == tf_espec) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_espec.setText(Float.toString(val));
        sb_espec.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(11, val);
      }
      // Parte DIFUSA
      else if (source == tf_diff) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_diff.setText(Float.toString(val));
        sb_diff.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(12, val);
      }
      // Parte RUGOSIDAD
      else if (source == tf_roughS) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_roughS.setText(Float.toString(val));
        sb_roughS.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(6, val);
      }
      // Parte RUGOSIDAD (doble capa)
      else if (source == tf_roughD) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_roughD.setText(Float.toString(val));
        sb_roughD.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(23, val);
      }
      // Parte REAL
      else if (source == tf_nreal) {
        // The fallback for the refractive parts is -4, the bottom of their -4..10 range.
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = -4.0f; }
        val = Math.max(val, -4.0f);
        val = Math.min(val, 10.0f);
        tf_nreal.setText(Float.toString(val));
        sb_nreal.setValue((int)(100.0*(val - (-4.0f))/
                                      (10.0f-(-4.0f))));
        brdfpanel.setParameter(9, val);
      }
      // Parte IMAGINARIA
      else if (source == tf_nimag) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = -4.0f; }
        val = Math.max(val, -4.0f);
        val = Math.min(val, 10.0f);
        tf_nimag.setText(Float.toString(val));
        sb_nimag.setValue((int)(100.0*(val - (-4.0f))/
                                      (10.0f-(-4.0f))));
        brdfpanel.setParameter(10, val);
      }
      // Parte RUG_X
      else if (source == tf_roughX) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_roughX.setText(Float.toString(val));
        // Multiplies by 10000 to match this slider's scale. 0.3 becomes position 3000.
        sb_roughX.setValue((int)(10000.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(7, val);
      }
      // Parte RUG_Y
      else if (source == tf_roughY) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_roughY.setText(Float.toString(val));
        sb_roughY.setValue((int)(10000.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(8, val);
      }
      // Parte DISTANCIA
      else if (source == tf_dist) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 10.0f);
        tf_dist.setText(Float.toString(val));
        sb_dist.setValue((int)(100.0*(val - 0.0f)/
                                      (10.0f-0.0f)));
        brdfpanel.setParameter(15, val);
      }
      // Parte ALTURA
      else if (source == tf_altura) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_altura.setText(Float.toString(val));
        sb_altura.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(16, val);
      }
      // Parte BRILLO
      else if (source == tf_brillo) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 250.0f);
        tf_brillo.setText(Float.toString(val));
        sb_brillo.setValue((int)(100.0*(val - 0.0f)/
                                      (250.0f-0.0f)));
        brdfpanel.setParameter(17, val);
      }
      // Parte SMOOTH
      else if (source == tf_smooth) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_smooth.setText(Float.toString(val));
        sb_smooth.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(18, val);
      }
      // Parte METAL
      else if (source == tf_metal) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_metal.setText(Float.toString(val));
        sb_metal.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(19, val);
      }
      // Parte ANISOTROPIA
      else if (source == tf_anisotrS) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_anisotrS.setText(Float.toString(val));
        sb_anisotrS.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(20, val);
      }
      // Parte ANISOTROPIA (doble capa)
      else if (source == tf_anisotrD) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 1.0f);
        tf_anisotrD.setText(Float.toString(val));
        sb_anisotrD.setValue((int)(100.0*(val - 0.0f)/
                                      (1.0f-0.0f)));
        brdfpanel.setParameter(24, val);
      }
      // Parte COSINPARAM CX
      else if (source == tf_paramcx) {
        // The C parameters fall back to -5, the bottom of their -5..5 range.
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = -5.0f; }
        val = Math.max(val, -5.0f);
        val = Math.min(val, 5.0f);
        tf_paramcx.setText(Float.toString(val));
        sb_paramcx.setValue((int)(100.0*(val - (-5.0f))/
                                      (5.0f-(-5.0f))));
        brdfpanel.setParameter(25, val);
      }
      // Parte COSINPARAM CY
      else if (source == tf_paramcy) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = -5.0f; }
        val = Math.max(val, -5.0f);
        val = Math.min(val, 5.0f);
        tf_paramcy.setText(Float.toString(val));
        sb_paramcy.setValue((int)(100.0*(val - (-5.0f))/
                                      (5.0f - (-5.0f))));
        brdfpanel.setParameter(26, val);
      }
      // Parte COSINPARAM CZ
      else if (source == tf_paramcz) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val =  -5.0f; }
        val = Math.max(val, -5.0f);
        val = Math.min(val, 5.0f);
        tf_paramcz.setText(Float.toString(val));
        sb_paramcz.setValue((int)(100.0*(val - (-5.0f))/
                                      (5.0f - (-5.0f))));
        brdfpanel.setParameter(27, val);
      }
      // Parte COSINE LOBE
      else if (source == tf_coslobe) {
        try { val = Float.valueOf(str).floatValue(); } catch (Exception f) { val = 0; }
        val = Math.max(val, 0.0f);
        val = Math.min(val, 50.0f);
        tf_coslobe.setText(Float.toString(val));
        sb_coslobe.setValue((int)(100.0*(val - 0.0f)/
                                      (50.0f - 0.0f)));
        brdfpanel.setParameter(28, val);
      }
    }
  }

  /**
   * Sends the position of the clicked button within rb_operator as parameter 30. Clicking a button
   * that is already selected sends its index again.
   */
  class RadioListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      JRadioButton source = (JRadioButton)e.getSource();
      for (int i=0; i<3; i++) {
        if (source==rb_operator[i]) {
          // Button order fixes the codes: 0 for "Suma", 1 for "Diferencia" and 2 for "Diferencia
          // Absoluta".
          brdfpanel.setParameter(30, i);
	}
      }
    }
  }

  class ComboListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      JComboBox source = (JComboBox)e.getSource();
      // str stays empty only if the source is neither box. That cannot happen here, because only
      // the two boxes use this listener.
      String str="", busco;
      if (source == cb_ins1) str = (String)cb_ins1.getSelectedItem();
      else if (source == cb_ins2) str = (String)cb_ins2.getSelectedItem();
      // Items must look like "name: long name". An item without a colon makes indexOf return -1,
      // and substring then throws StringIndexOutOfBoundsException.
      busco = str.substring(0, str.indexOf(":"));
      // Skips the colon and the one character after it. For "A: Some model", busco is "A" and str
      // is "Some model".
      str = str.substring(str.indexOf(":")+2, str.length());
      // The cast throws ClassCastException unless the panel's current BRDF is a Combine_BRDF, so
      // this combiner only works while that model is in use.
      Combine_BRDF bd = (Combine_BRDF)brdfpanel.getBrdfUsed();
      // Scans every model and compares the long name. If two models share a long name, the later
      // one wins, because each match overwrites the earlier assignment.
      for (int i=0; i<BrdfFlavour.nMODELS; i++)
    if (str.equals(brdfpanel.dataBRDF[i].getLong())) {
          // Box 1 sets the first operand and its short name; box 2 sets the second.
          if (source == cb_ins1) {
	           // The chosen BRDF object is stored in the combiner, not a copy made here.
	           bd.b1 = brdfpanel.theBRDF[i];
	           bd.nm1 = busco;
	          }
    	    else {
	           bd.b2 = brdfpanel.theBRDF[i];
	           bd.nm2 = busco;
	          }
      }
    }
  }

  public void updateParams() {
    // Refreshes only the marked numbers, so widgets of rows that were never built are not touched.
    for (int i=0; i<showParam.length; i++) {
      // brdfpanel is the source of the values. Each one goes to update under its own number.
      if (showParam[i]) update(i, brdfpanel.getParameter(i));
    }
  }

  private void update(int p, float val) {
    // Each case writes the text first and then moves the slider. Numbers without a case, such as
    // 0, 5 and 28, fall through to default and leave their widgets unchanged.
    switch(p) {
    case 1:
      tf_sigma.setText(Float.toString(val));
      // If the position changes, SliderListener fires and replaces this text with the rounded
      // value. It also sends that rounded value back to brdfpanel through setParameter.
      sb_sigma.setValue((int)(100.0*(val-0.0f)/
                                   (10.0f-0.0f)));
      break;
    case 2:
      tf_tau.setText(Float.toString(val));
      sb_tau.setValue((int)(100.0*(val-0.0f)/
                                 (10.0f-0.0f)));
      break;
    case 3:
      tf_lambda.setText(Float.toString(val));
      // For example, 600 gives position (int)(100*220/420) = 52. The slider listener then shows
      // about 598.4 and sends that to brdfpanel.
      sb_lambda.setValue((int)(100.0*(val-380.0f)/
                                 (800.0f-380.0f)));
      break;
    case 4:
      tf_dOmega.setText(Float.toString(val));
      sb_dOmega.setValue((int)(100.0*(val-0.001f)/
                                 (1.0f-0.001f)));
      break;
    case 6:
      tf_roughS.setText(Float.toString(val));
      sb_roughS.setValue((int)(100.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 9:
      tf_nreal.setText(Float.toString(val));
      sb_nreal.setValue((int)(100.0*(val-(-4.0f))/
                                 (10.0f-(-4.0f))));
      break;
    case 10:
      tf_nimag.setText(Float.toString(val));
      sb_nimag.setValue((int)(100.0*(val-(-4.0f))/
                                 (10.0f-(-4.0f))));
      break;
    case 7:
      tf_roughX.setText(Float.toString(val));
      // Uses the 10000 scale to match initRoughX. 0.05 gives position 500.
      sb_roughX.setValue((int)(10000.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 8:
      tf_roughY.setText(Float.toString(val));
      sb_roughY.setValue((int)(10000.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 11:
      tf_espec.setText(Float.toString(val));
      sb_espec.setValue((int)(100.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 12:
      tf_diff.setText(Float.toString(val));
      sb_diff.setValue((int)(100.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 13:
      tf_expon.setText(Float.toString(val));
      sb_expon.setValue((int)(100.0*(val-0.0f)/
                                 (250.0f-0.0f)));
      break;
    case 14:
      tf_reflecS.setText(Float.toString(val));
      sb_reflecS.setValue((int)(100.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 15:
      tf_dist.setText(Float.toString(val));
      sb_dist.setValue((int)(100.0*(val-0.0f)/
                               (10.0f-0.0f)));
      break;
    case 16:
      float scaled = 100.0f*(val-0.0f)/
                      (1.0f-0.0f);
      tf_altura.setText(Float.toString(val));
      // For 0.01 this gives position 0, the same as at start, so no slider event fires and the
      // field keeps 0.01.
      sb_altura.setValue((int)(100.0*(val-0.0f)/
                                 (1.0f-0.0f)));
      break;
    case 17:
      tf_brillo.setText(Float.toString(val));
      sb_brillo.setValue((int)(100.0*(val-0.0f)/
                                 (250.0f-0.0f)));
      break;
    case 18:
      tf_smooth.setText(Float.toString(val));
      sb_smooth.setValue((int)(100.0*(val-0.0f)/
                               (1.0f-0.0f)));
      break;
    case 19:
      tf_metal.setText(Float.toString(val));
      sb_metal.setValue((int)(100.0*(val-0.0f)/
                               (1.0f-0.0f)));
      break;
    case 20:
      tf_anisotrS.setText(Float.toString(val));
      sb_anisotrS.setValue((int)(100.0*(val-0.0f)/
                               (1.0f-0.0f)));
      break;
    // Only Cx is refreshed under 25. Cy and Cz need their own flags 26 and 27.
    case 25:
        tf_paramcx.setText(Float.toString(val));
        sb_paramcx.setValue((int)(100.0*(val-(-5.0f))/
                                  (5.0f-(-5.0f))));
    	  break;
    case 26:
      	tf_paramcy.setText(Float.toString(val));
      	sb_paramcy.setValue((int)(100.0*(val-(-5.0f))/
                                 (5.0f-(-5.0f))));
        break;
    case 27:
        tf_paramcz.setText(Float.toString(val));
      	sb_paramcz.setValue((int)(100.0*(val-(-5.0f))/
                                 (5.0f-(-5.0f))));
        break;
    // Numbers with no widgets of their own here, such as the layer switch 21 and the operator 30,
    // end here without any change.
    default:
        break;
    }
  }
}
